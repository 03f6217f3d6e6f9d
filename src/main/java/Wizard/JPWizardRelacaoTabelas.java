/*
 * Shows a one-column, read-only table of table names and opens a configuration frame for the row
 * the user picks. The constructor binds jTable1 to the JPBase table controller and allows single
 * selection only. carregaTabelas writes the names in association order and adds rows only once the
 * seven placeholder rows are used up. The button handler reads back the selected name and opens
 * JFConfigurarTabela for it.
 */
package Wizard;

import dominio.genericos.JPBase;
import dominio.utilitarios.CtrlArquivos;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

import prileren.PrileRen;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Lists the tables of a PrileRen whose XML file exists, one per row, and opens a configuration
 * window for the selected one.
 */
public class JPWizardRelacaoTabelas extends JPBase {

	private JButton jButton1;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JScrollPane jScrollPane1;
	private JTable jTable1;

	public JPWizardRelacaoTabelas() {
		initComponents();
		// The table is handed to the controller first, so the later getCtrlJTable calls in this
		// class act on jTable1.
		getCtrlJTable().setJTable(this.jTable1);
		this.jTable1.setRowHeight(18);
		getCtrlJTable().setSingleSelectionMode();
	}

	/**
	 * liLinha counts only the tables that get written, so a skipped table leaves no gap: with
	 * associations A (file exists), B (file missing) and C (file exists), row 0 holds A and row 1
	 * holds C. The method always returns 1.
	 */
	public int carregaTabelas(PrileRen aPrileRen) {
		CtrlArquivos arquivo = new CtrlArquivos();
		int liLinha = 0;
		for (int i = 0; i < aPrileRen.getCtrlAssociacoes().getListaAssociacoes()
				.size(); i++) {
			if (arquivo.existe(aPrileRen.getCtrlAssociacoes()
					.getListaAssociacoes().get(i).getTabela()
							.getNomeArquivoXml())) {
				// The condition is true when row liLinha does not exist yet. With seven
				// placeholder rows, the eighth written table (liLinha 7) triggers the first
				// addRow.
				if (liLinha + 1 > this.jTable1.getRowCount()) {
					getCtrlJTable().addRow();
				}
				// The name goes in with a leading space for display, and jButton1ActionPerformed
				// trims it off before using it.
				this.jTable1.setValueAt(
						" " + aPrileRen.getCtrlAssociacoes()
								.getListaAssociacoes().get(i).getTabela()
										.getFullName(),
						liLinha, 0);
				liLinha++;
			}
		}
		getCtrlJTable().scrollToRow(0);

		return 1;
	}

	private void initComponents() {
		this.jScrollPane1 = new JScrollPane();
		this.jTable1 = new JTable();
		this.jButton1 = new JButton();
		this.jLabel2 = new JLabel();
		this.jLabel1 = new JLabel();

		setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0,
				UIManager.getDefaults().getColor("window")));
		// Seven null rows give the table a filled look before loading. A row that carregaTabelas
		// never reaches keeps its null cell, and the button handler uses that null to refuse the
		// row. canEdit makes the single column read-only.
		this.jTable1.setModel(new DefaultTableModel(
				new Object[][] { { null }, { null }, { null }, { null },
						{ null }, { null }, { null } },
				new String[] { "Tabelas" }) {
			Class[] types = { String.class };
			boolean[] canEdit = { false };

			public Class getColumnClass(int columnIndex) {
				return this.types[columnIndex];
			}

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return this.canEdit[columnIndex];
			}
		});

		this.jScrollPane1.setViewportView(this.jTable1);

		this.jButton1.setMnemonic('C');
		this.jButton1.setText("Configurar");
		this.jButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});
		this.jLabel2.setText("desejada e clique no botão configurar");

		this.jLabel1.setText(
				"Para conferir ou modificar os dados das tabelas abaixo, selecione a tabela");

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup().addContainerGap()
						.add(layout.createParallelGroup(GroupLayout.LEADING).add(this.jLabel2)
								.add(this.jScrollPane1, GroupLayout.DEFAULT_SIZE, 412, Short.MAX_VALUE)
								.add(GroupLayout.TRAILING, this.jLabel1, GroupLayout.DEFAULT_SIZE, 412, Short.MAX_VALUE)
								.add(GroupLayout.TRAILING, this.jButton1))
						.addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup().addContainerGap()
						.add(this.jLabel1).add(2, 2, 2).add(this.jLabel2)
						.addPreferredGap(LayoutStyle.RELATED).add(this.jScrollPane1, GroupLayout.PREFERRED_SIZE, 149, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED).add(this.jButton1)
						.addContainerGap(74, Short.MAX_VALUE)));
	}

	private void jButton1ActionPerformed(ActionEvent evt) {
		int liLinha = this.jTable1.getSelectedRow();
		// getSelectedRow returns -1 when no row is selected; an empty placeholder row holds no table.
		if (liLinha == -1 || this.jTable1.getValueAt(liLinha, 0) == null) {
			JOptionPane.showMessageDialog(null,
					"Selecione uma tabela.", "Aviso", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// trim removes the leading space that carregaTabelas added.
		String lsTabela = this.jTable1.getValueAt(liLinha, 0).toString();
		new JFConfigurarTabela(lsTabela.trim()).setVisible(true);
		// The list frame is disabled so it ignores input while the configuration frame is open.
		JFWizardRelacaoTabelas.id.setEnabled(false);
	}
}
