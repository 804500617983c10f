package gr.brarofen.lodge.objects;

import java.util.ArrayList;

/**
 * The answer of the inbox chat threads request. JSON: { <SimpleResponse>,
 * threads: [ConversationThread] }.
 */
public class ConversationThreadsResponse extends SimpleResponse {

    private ArrayList<ConversationThread> threads;

    public ArrayList<ConversationThread> getThreads() {
        return threads;
    }
}
