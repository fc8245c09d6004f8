// Stand-in for QuickTime for Java (not the real library): the one component this stand-in has is the
// AIFF sound exporter (type 'spit', subtype 'AIFF', manufacturer 'soun').
package quicktime.std.comp;

import quicktime.QTException;

public class ComponentIdentifier {
	private ComponentIdentifier() {
	}

	public static ComponentIdentifier find(ComponentDescription description) throws QTException {
		if (description.type != 0x73706974 || description.subType != 0x41494646 || description.manufacturer != 0x736F756E)
			throw new QTException("No such component");
		return new ComponentIdentifier();
	}
}
