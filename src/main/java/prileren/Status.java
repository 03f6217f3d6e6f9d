/*
 * Carries the progress of a run: the table and action being processed, counts of initial commands,
 * table and record position, error count and messages. somaComandoInicial ties the command count
 * to PrileRen's global status, so an interrupt request stops counting and closes the shared
 * connection.
 */
package prileren;

public class Status {
	private Tabela tabela;
	private int acao;
	private int comandosIniciais;
	private int TotalComandosIniciais;
	private long tabelaAtual = 0;
	/**
	 * Starts at 1 while tabelaAtual starts at 0.
	 */
	private long totalTabelas = 1;
	private long registroAtual;
	private long totalRegistros;
	private long quantidadeErros;
	private String mensagem;
	/**
	 * mensagem is null until set, while mensagemErro starts as an empty string.
	 */
	private String mensagemErro = ""; 

	public int getAcao() {
		return acao;
	}

	public void setAcao(int acao) {
		this.acao = acao;
	}

	public Tabela getTabela() {
		return tabela;
	}

	public void setTabela(Tabela tabela) {
		this.tabela = tabela;
	}

	public long getTabelaAtual() {
		return tabelaAtual;
	}

	public void setTabelaAtual(long tabelaAtual) {
		this.tabelaAtual = tabelaAtual;
	}

	public long getTotalTabelas() {
		return totalTabelas;
	}

	public void setTotalTabelas(long totalTabelas) {
		this.totalTabelas = totalTabelas;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public int getComandosIniciais() {
		return comandosIniciais;
	}

	public void setComandosIniciais(int comandosIniciais) {
		this.comandosIniciais = comandosIniciais;
	}

	public int getTotalComandosIniciais() {
		return TotalComandosIniciais;
	}

	public void setTotalComandosIniciais(int TotalComandosIniciais) {
		this.TotalComandosIniciais = TotalComandosIniciais;
	}

	/**
	 * While the general status is INTERROMPER, it switches to INTERROMPIDO, closes the connection
	 * once, and returns -1. At INTERROMPIDO it returns -1 without counting. Otherwise it counts one
	 * command and returns 1.
	 */
	public int somaComandoInicial() {
		// Only the first call after INTERROMPER closes the connection; the status change sends
		// later calls to the INTERROMPIDO branch.
		if (PrileRen.getStatusGeral() == PrileRen.INTERROMPER) {
			PrileRen.setStatusGeral(PrileRen.INTERROMPIDO);
			PrileRen.getConexao().closeConexao();
			return -1;
		} else if (PrileRen.getStatusGeral() == PrileRen.INTERROMPIDO) {
			return -1;
		} else {
			// The count is not bounded by TotalComandosIniciais.
			setComandosIniciais(getComandosIniciais() + 1);
			return 1;
		}
	}

	public long getRegistroAtual() {
		return registroAtual;
	}

	public void setRegistroAtual(long registroAtual) {
		this.registroAtual = registroAtual;
	}

	public long getTotalRegistros() {
		return totalRegistros;
	}

	public void setTotalRegistros(long totalRegistros) {
		this.totalRegistros = totalRegistros;
	}

	public long getQuantidadeErros() {
		return quantidadeErros;
	}

	public void setQuantidadeErros(long quantidadeErros) {
		this.quantidadeErros = quantidadeErros;
	}

	public String getMensagemErro() {
		return mensagemErro;
	}

	public void setMensagemErro(String mensagemErro) {
		this.mensagemErro = mensagemErro;
	}
	
	/**
	 * Prints the message to standard output every time, then stores it through the one-argument
	 * setter.
	 */
	public void setMensagemErro(String mensagemErro, boolean abSystemOut) {
		System.out.println(mensagemErro);
		setMensagemErro(mensagemErro);
	}
}
