package sale.apps.cmb.model;

/**
 * An entry of the call log or the SMS inbox: the phone number as its name, and whether the user
 * has selected it.
 */
public class CallLogItem {

	private String name;
	private boolean selected;

	public void setName(String newName) {
		name = newName;
	}

	public String getName() {
		return name;
	}

	public void setSelected(boolean newSelected) {
		selected = newSelected;
	}

	public boolean isSelected() {
		return selected;
	}
}
