package testes;

import java.awt.Component;
import java.awt.Container;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

/** Finds the components of a window in the order a person reads it (depth first). */
public class Telas {

	/** Every component of the type, without looking inside one that is of it. */
	public static <T> List<T> todas(Container aPai, Class<T> aTipo, List<T> aAchados) {
		for (Component lFilho : aPai.getComponents()) {
			if (aTipo.isInstance(lFilho)) {
				aAchados.add(aTipo.cast(lFilho));
			} else if (lFilho instanceof Container) {
				todas((Container) lFilho, aTipo, aAchados);
			}
		}
		return aAchados;
	}

	/** The first component of the type, or null. */
	public static <T> T acha(Container aPai, Class<T> aTipo) {
		for (Component lFilho : aPai.getComponents()) {
			T lAchado = aTipo.isInstance(lFilho) ? aTipo.cast(lFilho) : lFilho instanceof Container ? acha((Container) lFilho, aTipo) : null;
			if (lAchado != null) {
				return lAchado;
			}
		}
		return null;
	}

	/** The first button or label of the type that shows the text, or null. */
	public static Component acha(Container aPai, Class<?> aTipo, String asTexto) {
		for (Component lFilho : aPai.getComponents()) {
			String lsTexto = lFilho instanceof AbstractButton ? ((AbstractButton) lFilho).getText()
					: lFilho instanceof JLabel ? ((JLabel) lFilho).getText() : null;
			if (aTipo.isInstance(lFilho) && asTexto.equals(lsTexto)) {
				return lFilho;
			}
			if (lFilho instanceof Container) {
				Component lAchado = acha((Container) lFilho, aTipo, asTexto);
				if (lAchado != null) {
					return lAchado;
				}
			}
		}
		return null;
	}
}
