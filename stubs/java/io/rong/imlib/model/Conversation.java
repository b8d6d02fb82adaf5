// Stand-in for the RongIM chat SDK, which no package registry serves: the conversation types.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE,
        GROUP
    }
}
