package sale.apps.cmb.model;

import java.io.Serializable;

/**
 * Plain holder for one call entry. Every field is a string and stays null until its setter runs.
 * The date is kept as already-formatted text, not as a timestamp.
 */
public class CallRecord implements Serializable{

	private String name;
	private String number;
	private String date;
	private String content;

	/**
	 * @param newName the name to set
	 */
	public void setName(String newName) {
		name = newName;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param newNumber the number to set
	 */
	public void setNumber(String newNumber) {
		number = newNumber;
	}

	/**
	 * @return the number
	 */
	public String getNumber() {
		return number;
	}

	/**
	 * @param newDate the date to set
	 */
	public void setDate(String newDate) {
		date = newDate;
	}

	/**
	 * @return the date
	 */
	public String getDate() {
		return date;
	}

	/**
	 * @param newContent the content to set
	 */
	public void setContent(String newContent) {
		content = newContent;
	}

}
