/*
 * Lets the user tick the companies to export in a table with columns for the check box, the code
 * and the name. The constructor starts a loader thread and then queues a wait dialog on the event
 * thread. The thread spins until that dialog exists and shows, runs the SQL query into
 * selecaoEmpresas, and disposes the dialog. After setVisible returns, listaEmpresas copies that
 * vector into the table, so it relies on the load having finished by then. Ticks can change
 * through the buttons, the space key, an import file or the search frame, and
 * getEmpresasSelecionadas reads them back into CtrlWizard.id.
 */
package Wizard;

import dominio.genericos.JPBase;
import dominio.globais.Empresa;
import dominio.thread.CtrlThread;
import dominio.thread.JIThread;
import dominio.utilitarios.JDMessage;

import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

import prileren.GerarSql;
import prileren.SQLStm;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class JPWizardSelecaoEmpresas extends JPBase {

	/**
	 * The field is volatile because the event thread writes it and the loader thread's spin loop
	 * polls it. Without volatile, the loop might never see the new dialog.
	 */
	volatile JDMessage mensagem;
	/**
	 * This is the check box component of column 0's editor, and selecionaTodas sets it together
	 * with the cells.
	 */
	JCheckBox editor;
	/**
	 * carregaEmpresas fills this on the loader thread and listaEmpresas reads it on the event
	 * thread.
	 */
	private Vector<SelecaoEmpresas> selecaoEmpresas;
	private JButton jButtonImportar;
	private JButton jButtonNenhuma;
	private JButton jButtonTodas;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JButton jPesquisar;
	private JScrollPane jScrollPane1;
	private JTable jTable1;

	public JPWizardSelecaoEmpresas() {
		initComponents();

		getCtrlJTable().setJTable(this.jTable1);
		// The check-box column and the code column are kept narrow, and the name column takes the
		// rest of the width.
		getCtrlJTable().setColumnWidth(0, 20);
		getCtrlJTable().setColumnWidth(1, 50);
		getCtrlJTable().setJTableMargin(5);

		// The cast holds because column 0's class is Boolean, for which JTable's default editor is
		// a JCheckBox.
		this.editor = ((JCheckBox) this.jTable1.getCellEditor(0, 0).getTableCellEditorComponent(this.jTable1, Boolean.valueOf(false), false, 0, 0));

		// The thread starts before the dialog is queued, but its loop holds off loading until the
		// dialog is visible.
		threadCarregaEmpresas();

		// Once sorting is on, every loop below works on view row indices through jTable1 itself,
		// so its reads and writes stay in step with the sorted view.
		this.jTable1.setAutoCreateRowSorter(true);

		EventQueue.invokeLater(new Runnable() {
			public void run() {
				JPWizardSelecaoEmpresas.this.mensagem = new JDMessage("Aviso", "Aguarde, lendo empresas...", JFWizardSelecaoEmpresas.id, true);
				JPWizardSelecaoEmpresas.this.mensagem.setVisible(true);
				JPWizardSelecaoEmpresas.this.listaEmpresas();
			}
		});
	}

	private void threadCarregaEmpresas() {
		JIThread thread = new JIThread() {
			public int monitora() {
				return 1;
			}

			public int executa() {
				// Loading starts only once the wait dialog is visible, so the dispose call below
				// always has a dialog to close, or once it was closed with its hidden frame (mode 3).
				while(JPWizardSelecaoEmpresas.this.mensagem == null || !JPWizardSelecaoEmpresas.this.mensagem.isVisible() && JPWizardSelecaoEmpresas.this.mensagem.isDisplayable()){/** WAIT **/}
				JPWizardSelecaoEmpresas.this.carregaEmpresas();
				JPWizardSelecaoEmpresas.this.mensagem.dispose();

				return 1;
			}
		};
		new CtrlThread().executa(thread);
	}

	/**
	 * Sets column 0 of every row to the same value, whatever each row held before.
	 */
	private void selecionaTodas(boolean abTodas) {
		this.editor.setSelected(abTodas);
		for (int i = 0; i < this.jTable1.getRowCount(); i++) {
			this.jTable1.setValueAt(Boolean.valueOf(abTodas), i, 0);
		}
	}

	public int getNumeroEmpresasSelecionadas() {
		int liQuantidade = 0;
		for (int i = 0; i < this.jTable1.getRowCount(); i++) {
			Boolean lbCelula = (Boolean) this.jTable1.getValueAt(i, 0);
			if (lbCelula.booleanValue()) {
				liQuantidade++;
			}
		}
		return liQuantidade;
	}

	/**
	 * The company list in CtrlWizard.id is cleared first, so repeated calls don't pile up entries.
	 * A comma goes in only before each code after the first: with codes 3 and 7 ticked, the result
	 * is "3,7", in the current view order.
	 */
	public String getEmpresasSelecionadas() {
		String lsEmpresas = "";
		CtrlWizard.id.zeraEmpresas();
		for (int i = 0; i < this.jTable1.getRowCount(); i++) {
			Boolean lbCelula = (Boolean) this.jTable1.getValueAt(i, 0);
			if (lbCelula.booleanValue()) {
				if (!lsEmpresas.equalsIgnoreCase("")) {
					lsEmpresas = lsEmpresas + ",";
				}
				// Adiciona Empresa...
				int liCodigo = Integer.parseInt(this.jTable1.getValueAt(i,1).toString());
				String lsNome = (String) this.jTable1.getValueAt(i, 2);
				CtrlWizard.id.getEmpresas().add(new Empresa(liCodigo, lsNome));
				lsEmpresas = lsEmpresas + liCodigo;
			}
		}
		return lsEmpresas;
	}

	/**
	 * This runs on the loader thread. The local vector is handed to the field only when it is
	 * complete, and if the query fails, an empty vector is stored, which makes listaEmpresas empty
	 * the table.
	 */
	private void carregaEmpresas() {
		Vector<SelecaoEmpresas> selecaoEmpresas = new Vector<SelecaoEmpresas>();
		GerarSql gerarSql = new GerarSql();
		SQLStm stm = new SQLStm(CtrlWizard.id.getConexao());
		if (stm.execute(gerarSql.getEmpresas(), 0,false)) {
			while (stm.next()) {
				SelecaoEmpresas empresa = new SelecaoEmpresas();
				int liCodigo = Integer.parseInt(stm.getString(1));
				// A company starts ticked when CtrlWizard.id already holds its code.
				empresa.setSelecionada(CtrlWizard.id.existeEmpresa(liCodigo));
				empresa.setCodigo(liCodigo);
				empresa.setNome(stm.getString(2));
				selecaoEmpresas.add(empresa);
			}
			stm.closeStatement();
		}
		setSelecaoEmpresas(selecaoEmpresas);
	}

	public Vector<SelecaoEmpresas> getSelecaoEmpresas() {
		return this.selecaoEmpresas;
	}

	public void setSelecaoEmpresas(Vector<SelecaoEmpresas> selecaoEmpresas) {
		this.selecaoEmpresas = selecaoEmpresas;
	}

	/**
	 * Toggles the tick of the row whose code equals aiCodigo. It returns 1 when a row matched, -1
	 * when no row did, and -2 when aiCodigo is zero or negative, without scanning.
	 */
	public int selecionaEmpresa(int aiCodigo) {
		int NumLinhas = this.jTable1.getRowCount();
		int CodigoEmpresa = 0;
		int LinhaEmpresa = 0;
		if (aiCodigo > 0) {
			for (int i = 0; i < NumLinhas; i++) {
				LinhaEmpresa = i;
				CodigoEmpresa = Integer.parseInt(this.jTable1.getValueAt(i,1).toString());
				if (CodigoEmpresa == aiCodigo) {
					boolean isSelecionada = verificaSeEstaSelecionada(i);
					this.jTable1.setValueAt(Boolean.valueOf(!isSelecionada), i, 0);
					// changeSelection moves the table to the matched row.
					this.jTable1.changeSelection(i, 0, true, true);
					return 1;
				}
			}
			return -1;
		}
		return -2;
	}

	private boolean verificaSeEstaSelecionada(int aLinha) {
		Boolean lbCelula = (Boolean) this.jTable1.getValueAt(aLinha, 0);
		if (lbCelula.booleanValue()) {
			return true;
		}
		return false;
	}

	/**
	 * Reuses existing rows from the top and adds a row only when i passes the current count. Rows
	 * beyond the list size are removed, so with no company the empty placeholder row goes too.
	 */
	private void listaEmpresas() {
		for (int i = 0; i < getSelecaoEmpresas().size(); i++) {
			if (i + 1 > this.jTable1.getRowCount()) {
				getCtrlJTable().addRow();
			}
			SelecaoEmpresas empresa = getSelecaoEmpresas().get(i);
			// The code is stored as an Integer to match the column class, and readers convert it
			// back with toString and parseInt.
			this.jTable1.setValueAt(Boolean.valueOf(empresa.isSelecionada()), i, 0);
			this.jTable1.setValueAt(Integer.valueOf(empresa.getCodigo()), i, 1);
			this.jTable1.setValueAt(empresa.getNome(), i, 2);
		}
		((DefaultTableModel) this.jTable1.getModel()).setRowCount(getSelecaoEmpresas().size());
	}

	private void initComponents() {
		this.jLabel2 = new JLabel();
		this.jLabel1 = new JLabel();
		this.jButtonTodas = new JButton();
		this.jButtonNenhuma = new JButton();
		this.jScrollPane1 = new JScrollPane();
		this.jTable1 = new JTable();
		this.jButtonImportar = new JButton();
		this.jPesquisar = new JButton();

		setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0,
				UIManager.getDefaults().getColor("window")));
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		this.jLabel2.setText("deseja exportar.");
		this.jLabel1.setText("Selecione as empresas que você deseja exportar, desmarque as empresas que não");

		this.jButtonTodas.setMnemonic('T');
		this.jButtonTodas.setText("Todas");
		this.jButtonTodas.setMargin(new Insets(2, 5, 2, 5));
		this.jButtonTodas.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonTodasActionPerformed(evt);
			}
		});
		this.jButtonNenhuma.setMnemonic('N');
		this.jButtonNenhuma.setText("Nenhuma");
		this.jButtonNenhuma.setMargin(new Insets(2, 5, 2, 5));
		this.jButtonNenhuma.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonNenhumaActionPerformed(evt);
			}
		});
		// The single null row is a placeholder until listaEmpresas fills or removes it. The
		// Boolean class makes column 0 render as a check box, and it is the only editable column.
		this.jTable1.setModel(new DefaultTableModel(
				new Object[][] { { null, null, null } },
				new String[] { " ", "Código", "Nome" }) {
			Class[] types = { Boolean.class, Integer.class, String.class };
			boolean[] canEdit = { true, false, false };

			public Class getColumnClass(int columnIndex) {
				return this.types[columnIndex];
			}

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return this.canEdit[columnIndex];
			}
		});
		this.jTable1.setRowSelectionAllowed(false);
		this.jTable1.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				jTable1KeyPressed(evt);
			}
		});
		this.jScrollPane1.setViewportView(this.jTable1);

		this.jButtonImportar.setMnemonic('I');
		this.jButtonImportar.setText("Importar");
		this.jButtonImportar.setMargin(new Insets(2, 5, 2, 5));
		this.jButtonImportar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonImportarActionPerformed(evt);
			}
		});
		this.jPesquisar.setText("Pesquisar");
		this.jPesquisar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jPesquisarActionPerformed(evt);
			}
		});
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
						.addContainerGap()
						.add(layout.createParallelGroup(GroupLayout.LEADING)
								.add(this.jLabel1)
								.add(this.jLabel2)
								.add(this.jScrollPane1, GroupLayout.PREFERRED_SIZE, 415, GroupLayout.PREFERRED_SIZE))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.add(GroupLayout.TRAILING,
						layout.createSequentialGroup()
								.addContainerGap(118, Short.MAX_VALUE)
								.add(this.jButtonTodas, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(this.jButtonNenhuma, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.RELATED).add(this.jPesquisar)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(this.jButtonImportar, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
								.addContainerGap()));

		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(
						layout.createSequentialGroup().addContainerGap()
								.add(this.jLabel1).add(2, 2, 2)
								.add(this.jLabel2).addPreferredGap(LayoutStyle.RELATED)
								.add(this.jScrollPane1, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(layout.createParallelGroup(GroupLayout.BASELINE)
										.add(this.jButtonImportar)
										.add(this.jButtonNenhuma)
										.add(this.jPesquisar)
										.add(this.jButtonTodas))
								.addContainerGap(52, Short.MAX_VALUE)));

		this.jLabel1.getAccessibleContext().setAccessibleName("");
	}

	/**
	 * Cancelling the chooser changes nothing, even with a file highlighted in it. Otherwise every row
	 * is set again: checked when its code is among the imported companies and unchecked when not,
	 * so earlier choices are replaced. The message shown depends on whether at least one row
	 * matched.
	 */
	private void jButtonImportarActionPerformed(ActionEvent evt) {
		JFileChooser fileChooser = new JFileChooser();
		boolean lbImportou = false;
		// Any result other than approve, such as cancel or close, leaves the table as it was.
		if (fileChooser.showOpenDialog(JFWizardSelecaoEmpresas.id) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = fileChooser.getSelectedFile();
		if (file == null) {
			return;
		}
		CtrlWizard.id.importaEmpresas(file.getAbsolutePath());
		for (int i = 0; i < this.jTable1.getRowCount(); i++) {
			// Each code is compared against the companies CtrlWizard.id holds after the import
			// call above.
			int liCodigo = Integer.parseInt(this.jTable1.getValueAt(i, 1).toString());
			if (CtrlWizard.id.getEmpresasImportadas().existeEmpresa(liCodigo)) {
				this.jTable1.setValueAt(Boolean.valueOf(true), i, 0);
				// A single match is enough to report success.
				lbImportou = true;
			} else {
				this.jTable1.setValueAt(Boolean.valueOf(false), i, 0);
			}
		}
		if (lbImportou) {
			JOptionPane.showMessageDialog(JFWizardSelecaoEmpresas.id, "Empresas importadas com sucesso.", "Aviso", JOptionPane.INFORMATION_MESSAGE);
		} else {
			JOptionPane.showMessageDialog(JFWizardSelecaoEmpresas.id, "O arquivo selecionado não possui empresas válidas.", "Atenção", JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * The space key flips the tick of the selected row. getSelectedRow returns -1 when no row is
	 * selected, and then nothing changes.
	 */
	private void jTable1KeyPressed(KeyEvent evt) {
		if (evt.getKeyChar() != ' ') {
			return;
		}
		int liRow = this.jTable1.getSelectedRow();
		if (liRow == -1) {
			return;
		}
		Boolean lbCelula = (Boolean) this.jTable1.getValueAt(liRow, 0);
		boolean lbStatus = !lbCelula.booleanValue();
		this.jTable1.setValueAt(Boolean.valueOf(lbStatus), liRow, 0);
	}

	private void jButtonNenhumaActionPerformed(ActionEvent evt) {
		selecionaTodas(false);
	}

	private void jButtonTodasActionPerformed(ActionEvent evt) {
		selecionaTodas(true);
	}

	/**
	 * Centres the search frame horizontally over the wizard frame and lines up their tops. For
	 * example, a wizard at x=100 with width 600 has its middle at 400, so a 300-wide search frame
	 * is placed at x=250.
	 */
	private void jPesquisarActionPerformed(ActionEvent evt) {
		int MeioDaJanelaPrincipal = JFWizardSelecaoEmpresas.id.getX()
				+ JFWizardSelecaoEmpresas.id.getWidth() / 2;
		int MeioDaJanelaDePesquisa = 0;
		JFPesquisaEmpresa PesquisaEmpresa = new JFPesquisaEmpresa();
		MeioDaJanelaDePesquisa = PesquisaEmpresa.getWidth() / 2;
		// The search frame gets this panel, so it can act on the table.
		PesquisaEmpresa.setJPWizardSelecaoEmpresas(this);
		PesquisaEmpresa.setVisible(true);
		PesquisaEmpresa.setLocation(
				MeioDaJanelaPrincipal - MeioDaJanelaDePesquisa,
				JFWizardSelecaoEmpresas.id.getY());
		// The wizard frame is disabled so it ignores input while the search frame is open.
		JFWizardSelecaoEmpresas.id.setEnabled(false);
	}
}
