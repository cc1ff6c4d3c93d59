/*
 * Outcome of a request: a message, a code, and success, retry, fatal and enabled flags; only the
 * message has a setter.
 */
package app.exchange.model;

public class ResponseStatus
{
    String message = "";
    boolean success = false;
    boolean retry = false;
    int code = 0;
    boolean fatal = false;
    boolean enabled = true;

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message=message;
    }

    /**
     * Joins code, success, retry and fatal with slashes, so the defaults give
     * "0/false/false/false"; message and enabled are left out.
     */
    public String toString() {
        String token = "";
        token += code;
        token += "/";
        token += success == true ? "true" :"false";
        token += "/";
        token += retry == true ? "true" :"false";
        token += "/";
        token += fatal == true ? "true" :"false";
        return token;
    }
}
