/*
 * Holds report rows, each a String array, in a list that starts empty rather than null.
 */
package prileren;

import java.util.Vector;

class DadosRelatorio {
    private Vector<String[]> dados;

    public DadosRelatorio() {
        setDados(new Vector<String[]>());
    }

    public Vector<String[]> getDados() {
        return dados;
    }
    public void setDados(Vector<String[]> dados) {
        this.dados = dados;
    }
}
