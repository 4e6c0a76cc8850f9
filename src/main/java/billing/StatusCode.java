/*
 * Wraps an integer result code in an immutable object.
 */
package billing;

public class StatusCode {
    public final int code;

    public StatusCode(int result, int purchaseState){
        this.code = result;
    }
}
