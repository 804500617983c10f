package gr.brarofen.lodge.objects;

/**
 * One inbox chat thread (ConversationThreadsResponse.threads), passed whole as the Intent extra
 * "thread": an id with a title and subtitle.
 */
public class ConversationThread extends GeneralObject {
}
