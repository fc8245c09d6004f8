// Stand-in for QuickTime for Java (not the real library): describes the component to look for by its
// four-char codes.
package quicktime.std.comp;

public class ComponentDescription {
	final int type;
	final int subType;
	final int manufacturer;

	public ComponentDescription(int type, int subType, int manufacturer, int flags, int mask) {
		this.type = type;
		this.subType = subType;
		this.manufacturer = manufacturer;
	}
}
