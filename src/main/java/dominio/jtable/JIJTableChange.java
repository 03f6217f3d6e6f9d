/*
 * Callback that receives model change events from CtrlJTable whenever forwarding is not muted.
 */
package dominio.jtable;

import javax.swing.event.TableModelEvent;

public interface JIJTableChange {
    
    void tableChange(TableModelEvent evento);

}
