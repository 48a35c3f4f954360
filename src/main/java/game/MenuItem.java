package game;

/**
 * A value of -1 marks a category separator, and the label starts empty.
 */
public final class MenuItem {
	public String label = "";
	public byte value;
	public byte kind;
	public byte nameIndex;

	// Creates a category separator entry.
	public MenuItem(byte nameIndex) {
		this.value = -1;
		this.kind = 0;
		this.nameIndex = nameIndex;
	}

	public MenuItem() {
	}
}
