package sale.apps.cmb.model;

/**
 * One row of call_message_table: a blocked call or message. setContent and setMessage write the
 * same value, the text stored in the message column.
 */
public class BlockLogEntry {

	private String number;
	private String date;
	private String time;
	private String message;
	private String type;

	public void setNumber(String newNumber) {
		number = newNumber;
	}

	public String getNumber() {
		return number;
	}

	public void setDate(String newDate) {
		date = newDate;
	}

	public String getDate() {
		return date;
	}

	public void setTime(String newTime) {
		time = newTime;
	}

	public String getTime() {
		return time;
	}

	public void setContent(String newContent) {
		message = newContent;
	}

	public void setMessage(String newMessage) {
		message = newMessage;
	}

	public String getMessage() {
		return message;
	}

	public void setType(String newType) {
		type = newType;
	}

	public String getType() {
		return type;
	}
}
