/*
 * Runs as an endless background thread that every 100 ms copies the loader's status into the main
 * window. While the general status is INICIADO, it sends the message, the record count, the file
 * progress of the current table and the table counter. Otherwise it only sleeps.
 */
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

			if (PrileRen.getStatusGeral() == PrileRen.INICIADO)
			{
                            Principal.principal.setMensagem(PrileRen.getStatus().getMensagem());
                            if (PrileRen.getStatus().getTabela() != null)
                            {
                                Principal.principal.setNumeroRegistros((int) PrileRen.getStatus().getTabela().getRegistroAtual());
                                llBytesLidos = PrileRen.getStatus().getTabela().getBytesLidos();
                                // For example, 1,500,000,000 bytes read of 3,000,000,000 gives
                                // 150,000,000,000 / 3,000,000,000 = 50. A zero-size file reports 0
                                // instead of dividing by zero.
                                llTamanhoArquivo = PrileRen.getStatus().getTabela().getTamanhoArquivo();

                                // In per cent, so that a file above 2 GB does not overflow the int range.
                                Principal.principal.setProgressoTabela(100, llTamanhoArquivo == 0 ? 0 : (int) (llBytesLidos * 100 / llTamanhoArquivo));
                            }

                            tabelaAtual = PrileRen.getStatus().getTabelaAtual();
                            totalTabelas = PrileRen.getStatus().getTotalTabelas();

                            // The total number of tables is the bar's maximum and the current
                            // table index is its value.
                            Principal.principal.setProgressoTotal((int) totalTabelas,(int) tabelaAtual);
			}
			try
			{
				// An interrupt is only printed, so the loop keeps running.
				Thread.sleep(100);
			}
			catch (InterruptedException ex)
			{
				ex.printStackTrace();
			}
		}
	}
}
