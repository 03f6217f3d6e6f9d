package dominio.genericos;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;

/**
 * Superclasse das janelas do programa.
 */
public class JFBase extends JFrame {

    /**
     * Centraliza a janela na tela. Usa o tamanho atual, por isso é chamado depois do pack.
     */
    public void centralizaFrame() {
        Dimension tela = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((tela.width - getWidth()) / 2, (tela.height - getHeight()) / 2);
    }

}
