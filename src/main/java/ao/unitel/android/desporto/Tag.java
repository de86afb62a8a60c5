package ao.unitel.android.desporto;

/**
 * A news tag of a competition as read from ALL_TAGS: its key, its display name and its place in
 * the list. Tags sort by that place (TAGS_ORDER).
 */
public class Tag implements Comparable<Tag> {

	private final String tag;
	private final String tagName;
	private final int order;

	public Tag(String tag, String tagName, int order) {
		this.tag = tag;
		this.tagName = tagName;
		this.order = order;
	}

	public String getTag() {
		return tag;
	}

	public String getTagName() {
		return tagName;
	}

	@Override
	public int compareTo(Tag another) {
		// Compares explicitly rather than by subtraction, so extreme order values cannot overflow.
		// Tags with equal order compare as equal whatever their keys.
		return order < another.order ? -1 : (order == another.order ? 0 : 1);
	}
}
