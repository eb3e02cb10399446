/*
 * Holds a load's outcome; Async treats a null list as FAILED.
 */
package tsou.lib.bean;

import java.util.List;

public class AsyncResult<T> {
	public enum ResultType {
		SUCCESS, FAILED
	}

	public T t;
	public List<T> list;
}
