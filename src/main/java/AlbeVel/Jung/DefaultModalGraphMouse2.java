/*
 * Subclass of JUNG's modal graph mouse that exposes its current mode field.
 */
package AlbeVel.Jung;

import edu.uci.ics.jung.visualization.control.DefaultModalGraphMouse;
import edu.uci.ics.jung.visualization.control.ModalGraphMouse;

/**
 * Extension of DefaultModalGraphMouse that adds getMode()
 */
public class DefaultModalGraphMouse2<V,E> extends DefaultModalGraphMouse<V,E> {
    public ModalGraphMouse.Mode getMode() {
        return mode;
    }
}
