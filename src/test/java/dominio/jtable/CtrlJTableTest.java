/*
 * Drives the key and mouse listeners that CtrlJTable puts on a JTable by calling them directly
 * with built events, so no window is shown. The helpers pick only listeners whose class name
 * starts with CtrlJTable's, which covers it and its inner classes and skips the ones Swing adds
 * itself. The tests check an empty table and a value written through setValue after clicks.
 */
package dominio.jtable;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/** Tecla e clique na tabela, passados aos ouvintes que o CtrlJTable pôs nela. */
public class CtrlJTableTest {

	static void tecla(JTable aTabela) {
		for (KeyListener lOuvinte : aTabela.getKeyListeners()) {
			if (lOuvinte.getClass().getName().startsWith(CtrlJTable.class.getName())) {
				lOuvinte.keyPressed(new KeyEvent(aTabela, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a'));
			}
		}
	}

	static void clique(JTable aTabela) {
		for (MouseListener lOuvinte : aTabela.getMouseListeners()) {
			if (lOuvinte.getClass().getName().startsWith(CtrlJTable.class.getName())) {
				lOuvinte.mouseClicked(new MouseEvent(aTabela, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
			}
		}
	}

	@Test
	public void teclaECliqueComTabelaVazia() {
		JTable lTabela = new JTable(new DefaultTableModel(new String[] { "Código", "Nome" }, 0));
		// With zero rows, both listeners must run without throwing, and the row count staying 0
		// shows they added nothing.
		new CtrlJTable().setJTable(lTabela);
		tecla(lTabela);
		clique(lTabela);
		assertEquals(0, lTabela.getRowCount());
	}

	@Test
	public void cliqueEmColunaSemEditorPadraoGravaNoModelo() {
		JTable lTabela = new JTable(new DefaultTableModel(new Object[][] { { "1", "a" }, { "2", "b" } }, new String[] { "Código", "Nome" }));
		CtrlJTable lCtrl = new CtrlJTable();
		lCtrl.setJTable(lTabela);
		lCtrl.setEditorPadraoColuna(1);
		// The first click lands on column 1, the one given to setEditorPadraoColuna, and must
		// leave a cell editor open, or getCellEditor below returns null and the test throws.
		lTabela.changeSelection(0, 1, false, false);
		clique(lTabela);
		lTabela.getCellEditor().stopCellEditing();
		// The second click is on row 1, column 0, so setValue("3") must land in the model at that
		// cell.
		lTabela.changeSelection(1, 0, false, false);
		clique(lTabela);
		lCtrl.setValue("3");
		assertEquals("3", lTabela.getValueAt(1, 0));
	}
}
