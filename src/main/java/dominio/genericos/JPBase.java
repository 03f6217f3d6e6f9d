package dominio.genericos;

import dominio.jtable.CtrlJTable;

import javax.swing.JPanel;

/**
 * Superclasse dos painéis do programa. O controle da tabela é criado aqui, antes do construtor da
 * subclasse, que só precisa lhe passar a sua JTable (getCtrlJTable().setJTable).
 */
public class JPBase extends JPanel {

    private CtrlJTable ctrlJTable = new CtrlJTable();

    public CtrlJTable getCtrlJTable() {
        return ctrlJTable;
    }

}
