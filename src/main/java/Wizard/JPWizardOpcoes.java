/*
 * A panel with three check boxes grouped under a titled "Módulos" border, one for each of
 * Honorários, Protocolo and Ponto. Callers read and set each box through its matching accessor
 * pair, and these act directly on the check boxes. The constructor must run initComponents first,
 * because the accessors would hit null fields before it does.
 */
package Wizard;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class JPWizardOpcoes extends JPanel {

	private JCheckBox jCheckBoxHonorarios;
	private JCheckBox jCheckBoxPonto;
	private JCheckBox jCheckBoxProtocolo;
	private JPanel jPanel1;

	public JPWizardOpcoes() {
		initComponents();
	}

	/**
	 * Reads the live state of the box, so the result covers user clicks as well as earlier setter
	 * calls.
	 */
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

	/**
	 * JCheckBox.setSelected fires no action event, so the Ponto listener runs only on user clicks
	 * and not on calls to this method.
	 */
	public void setPonto(boolean abStatus) {
		jCheckBoxPonto.setSelected(abStatus);
	}

	private void initComponents() {

		this.jPanel1 = new javax.swing.JPanel();
		this.jCheckBoxHonorarios = new javax.swing.JCheckBox();
		this.jCheckBoxProtocolo = new javax.swing.JCheckBox();
		this.jCheckBoxPonto = new javax.swing.JCheckBox();

		// A one-pixel line along the top only, in the look-and-feel's "window" colour, sets this
		// panel off from whatever sits above it.
		setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 0, 0,
				javax.swing.UIManager.getDefaults().getColor("window")));

		this.jPanel1.setBorder(javax.swing.BorderFactory
				.createTitledBorder("Módulos"));

		this.jCheckBoxHonorarios.setText("Honorários");
		// The empty border and zero margin strip the default padding, so the three boxes line up
		// exactly on the group's container gap.
		this.jCheckBoxHonorarios.setBorder(
				javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		this.jCheckBoxHonorarios.setMargin(new java.awt.Insets(0, 0, 0, 0));

		this.jCheckBoxProtocolo.setText("Protocolo");
		this.jCheckBoxProtocolo.setBorder(
				javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		this.jCheckBoxProtocolo.setMargin(new java.awt.Insets(0, 0, 0, 0));

		// Ponto is the only module checked by default, while Honorários and Protocolo start
		// unchecked.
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
		// The trailing gap of 289 widens the group's preferred size well beyond the labels.
		jPanel1Layout
				.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
						.add(jPanel1Layout.createSequentialGroup()
								.addContainerGap().add(jPanel1Layout
										.createParallelGroup(GroupLayout.LEADING)
										.add(this.jCheckBoxHonorarios)
										.add(this.jCheckBoxProtocolo)
										.add(this.jCheckBoxPonto))
								.addContainerGap(289, Short.MAX_VALUE)));
		// The boxes stack with related gaps, and the stretchable trailing gap soaks up any extra
		// height, which keeps them pinned to the top.
		jPanel1Layout
				.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(
						jPanel1Layout.createSequentialGroup()
								.add(this.jCheckBoxHonorarios).addPreferredGap(LayoutStyle.RELATED)
								.add(this.jCheckBoxProtocolo).addPreferredGap(LayoutStyle.RELATED)
								.add(this.jCheckBoxPonto)
								.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		// The titled group stretches to the full width but keeps its preferred height, and the 194
		// gap below it keeps it at the top of the panel.
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup().addContainerGap()
						.add(this.jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(
				layout.createSequentialGroup().addContainerGap()
						.add(this.jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(194, Short.MAX_VALUE)));
	}

	private void jCheckBoxPontoActionPerformed(ActionEvent evt) {

	}
}
