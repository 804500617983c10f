package gr.brarofen.lodge.utilities;

/**
 * A Runnable that can carry arguments to its body. The body is the subclass's run(); inside it
 * getArgs()/getArgCount() give the arguments of this call.
 * <p>
 * run(Object...) sets the arguments, runs, and then clears them, so a later bare run() sees no
 * arguments (a block that got run("1") and then run() reads "no args" the second time).
 * setArgs(...) followed by run() keeps the arguments for that run.
 */
public abstract class RunnableArg implements Runnable {
    private Object[] args;

    public void setArgs(Object... args) {
        this.args = args;
    }

    public Object[] getArgs() {
        return args;
    }

    public int getArgCount() {
        return args == null ? 0 : args.length;
    }

    public void run(Object... args) {
        setArgs(args);
        run();
        setArgs();
    }
}
