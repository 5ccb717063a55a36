package elnolin.common.bo;

import java.io.Serializable;

/**
 * A message pushed by the cloud, read as JSON; nothing reads its content yet.
 */
public class MessageResult implements Serializable {

	private static final long serialVersionUID = 1L;
}
