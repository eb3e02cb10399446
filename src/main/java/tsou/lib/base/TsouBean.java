/*
 * Serializable base for server beans, so they can be written to object streams and intent extras.
 */
package tsou.lib.base;

import java.io.Serializable;

public class TsouBean implements Serializable {
}
