/*
 * Holds one company row: a selection flag, an integer code and a name, with plain accessors; until
 * set they stay false, 0 and null.
 */
package Wizard;

/**
 * Uma linha da tabela de empresas da seleção para exportação.
 */
public class SelecaoEmpresas {

    private boolean selecionada;
    private int codigo;
    private String nome;

    public boolean isSelecionada() {
        return selecionada;
    }

    public void setSelecionada(boolean selecionada) {
        this.selecionada = selecionada;
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

}
