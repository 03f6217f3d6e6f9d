package Wizard;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

/**
 * Panel of module checkboxes. Callers preset and read each module through the set/is pairs, which
 * act directly on the checkbox state.
 */
public class JPWizardOpcoes extends JPanel {

	private JCheckBox jCheckBoxHonorarios;
	private JCheckBox jCheckBoxPonto;
	private JCheckBox jCheckBoxProtocolo;
	private JPanel jPanel1;

	public JPWizardOpcoes() {
		initComponents();
	}

	public boolean isHonorariosSelected() {
		return jCheckBoxHonorarios.isSelected();
	}

	public boolean isProtocoloSelected() {
		return jCheckBoxProtocolo.isSelected();
	}

	public boolean isPontoSelected() {
		return jCheckBoxPonto.isSelected();
	}

	public void setHonorarios(boolean abStatus) {
		jCheckBoxHonorarios.setSelected(abStatus);
	}

	public void setProtocolo(boolean abStatus) {
		jCheckBoxProtocolo.setSelected(abStatus);
	}

	public void setPonto(boolean abStatus) {
		jCheckBoxPonto.setSelected(abStatus);
	}

	private void initComponents() {

		this.jPanel1 = new javax.swing.JPanel();
		this.jCheckBoxHonorarios = new javax.swing.JCheckBox();
		this.jCheckBoxProtocolo = new javax.swing.JCheckBox();
		this.jCheckBoxPonto = new javax.swing.JCheckBox();

		// One-pixel top line in the look-and-feel "window" color; the other three sides get no
		// border.
		setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 0, 0,
				javax.swing.UIManager.getDefaults().getColor("window")));

		this.jPanel1.setBorder(javax.swing.BorderFactory
				.createTitledBorder("Módulos"));

		this.jCheckBoxHonorarios.setText("Honorários");
		// An empty border and zero margin let the three checkboxes sit flush against the left edge
		// of the titled group.
		this.jCheckBoxHonorarios.setBorder(
				javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		this.jCheckBoxHonorarios.setMargin(new java.awt.Insets(0, 0, 0, 0));

		this.jCheckBoxProtocolo.setText("Protocolo");
		this.jCheckBoxProtocolo.setBorder(
				javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		this.jCheckBoxProtocolo.setMargin(new java.awt.Insets(0, 0, 0, 0));

		// Ponto is the only module checked by default; Honorarios and Protocolo start unchecked.
		this.jCheckBoxPonto.setSelected(true);
		this.jCheckBoxPonto.setText("Ponto");
		this.jCheckBoxPonto.setBorder(
				javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		this.jCheckBoxPonto.setMargin(new java.awt.Insets(0, 0, 0, 0));
		this.jCheckBoxPonto.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jCheckBoxPontoActionPerformed(evt);
			}
		});

		GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
		this.jPanel1.setLayout(jPanel1Layout);
		// In this GroupLayout, 1 is LEADING, -1 DEFAULT_SIZE, -2 PREFERRED_SIZE and 32767 an
		// unbounded maximum. The trailing gap of 289 widens the group's preferred size well beyond
		// the labels.
		jPanel1Layout
				.setHorizontalGroup(jPanel1Layout.createParallelGroup(1)
						.add(jPanel1Layout.createSequentialGroup()
								.addContainerGap().add(jPanel1Layout
										.createParallelGroup(1)
										.add(this.jCheckBoxHonorarios)
										.add(this.jCheckBoxProtocolo)
										.add(this.jCheckBoxPonto))
								.addContainerGap(289, 32767)));
		jPanel1Layout
				.setVerticalGroup(jPanel1Layout.createParallelGroup(1).add(
						jPanel1Layout.createSequentialGroup()
								.add(this.jCheckBoxHonorarios).addPreferredGap(0)
								.add(this.jCheckBoxProtocolo).addPreferredGap(0)
								.add(this.jCheckBoxPonto)
								.addContainerGap(-1, 32767)));

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(1)
				.add(layout.createSequentialGroup().addContainerGap()
						.add(this.jPanel1, -1, -1, 32767).addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(1).add(
				layout.createSequentialGroup().addContainerGap()
						.add(this.jPanel1, -2, -1, -2)
						.addContainerGap(194, 32767)));
	}

	private void jCheckBoxPontoActionPerformed(ActionEvent evt) {

	}
}
