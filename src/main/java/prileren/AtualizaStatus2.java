package prileren;

class AtualizaStatus2
extends Thread
{
	public AtualizaStatus2 ()
	{
	}

	@Override
	public void run ()
	{
		long tabelaAtual = 0;
                long totalTabelas = 0;
                long llBytesLidos = 0;
                long llTamanhoArquivo = 0;

		while (true)
		{

			if (PrileRen.getStatusGeral() == 1)
			{
                            Principal.principal.setMensagem(PrileRen.getStatus().getMensagem());
                            if (PrileRen.getStatus().getTabela() != null)
                            {
                                Principal.principal.setNumeroRegistros((int) PrileRen.getStatus().getTabela().getRegistroAtual());
                                llBytesLidos = (int) PrileRen.getStatus().getTabela().getBytesLidos();
                                llTamanhoArquivo = (int) PrileRen.getStatus().getTabela().getTamanhoArquivo();

                                Principal.principal.setProgressoTabela((int) llTamanhoArquivo,(int) llBytesLidos);
                            }

                            tabelaAtual = PrileRen.getStatus().getTabelaAtual();
                            totalTabelas = PrileRen.getStatus().getTotalTabelas();

                            Principal.principal.setProgressoTotal((int) totalTabelas,(int) tabelaAtual);
			}
			try
			{
				Thread.sleep(100);
			}
			catch (InterruptedException ex)
			{
				ex.printStackTrace();
			}
		}
	}
}
