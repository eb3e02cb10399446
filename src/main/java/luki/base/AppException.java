/*
 * Checked wrapper that carries any lower-level failure as its cause.
 */
package luki.base;

public class AppException extends Exception {

	public AppException(Throwable cause) {
		super(cause);
	}
}
