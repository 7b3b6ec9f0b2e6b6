/*
 * Gives each thread its own PostingThreadState, made lazily on first get through
 * createPostingThreadState, which a subclass can override.
 */
package com.youku.kubus;

class PostingThreadLocal extends ThreadLocal<PostingThreadState> {
    final EventBus eventBus;

    PostingThreadLocal(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    protected PostingThreadState createPostingThreadState() {
        return new PostingThreadState();
    }

    @Override
    protected PostingThreadState initialValue() {
        return createPostingThreadState();
    }
}
