/*
 * Callback with two methods: onReply takes a Marker with ApiErrorInfo, onReplyError takes an
 * Execution.
 */
package app.ui.callback2;

import app.model.response.ApiErrorInfo;
import app.exchange.model.Execution;
import app.exchange.model.Marker;

public interface ReplyListener {
    void onReply(Marker messagesResult, ApiErrorInfo err);

    void onReplyError(Execution initialException);
}
