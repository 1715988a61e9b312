package sale.apps.cmb.model;

/**
 * One offered theme, known by its display name.
 */
public class ThemeItem {

	private String name;

	public void setName(String newName) {
		name = newName;
	}

	public String getName() {
		return name;
	}
}
