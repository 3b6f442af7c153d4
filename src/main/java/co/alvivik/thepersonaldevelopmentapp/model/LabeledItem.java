package co.alvivik.thepersonaldevelopmentapp.model;

import java.io.Serializable;

/**
 * Item with id, label and description; natural order is descending by id.
 */
public class LabeledItem implements Serializable, Comparable {
	private long id;
	private String label;
	private String description;
	
	/**
	 * Swapped operands give descending ids, e.g. 10 before 4.
	 */
	public int compareById(LabeledItem other){
	    Long thisId = getId();
	    Long thatId = other.getId();
	    return thatId.compareTo(thisId);
	}

	/**
	 * @return the id
	 */
	public long getId() {
		return id;
	}

	/**
	 * @param label the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public int compareTo(Object another) {
		return compareById((LabeledItem) another);
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
}
