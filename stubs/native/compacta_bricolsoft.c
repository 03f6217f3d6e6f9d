/*
 * Stand-in for compacta_bricolsoft.dll, the Windows compression library that
 * dominio.utilitarios.jna.UtilCompactacao binds through JNA. Only the functions that
 * UtilCompactacao's callers reach are here, handing on to libzip. Return codes as the
 * Java side reads them: 1 (UtilCompactacao.SUCESSO) on success, 0 on failure. setSenha keeps
 * the password of the next runs (AES-256 here); an empty one means none, as its callers pass.
 * Built by the pom: gcc -shared -fPIC -o "target\compacta_bricolsoft.dll" <this file> -lzip
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <zip.h>

static char **arquivos = NULL;
static int qtdArquivos = 0;
static int metodoCompressao = 0;
static int manterDiretorios = 1;
static int manterDiretoriosZip = 1;
static char *senha = NULL;

/* The name without its folders when they are not kept. */
static const char *nomeArquivo(const char *caminho, int manter)
{
	const char *barra = strrchr(caminho, '/');
	return (manter || barra == NULL) ? caminho : barra + 1;
}

int Add_Arquivos(const char *arquivo)
{
	arquivos = realloc(arquivos, (qtdArquivos + 1) * sizeof(char *));
	arquivos[qtdArquivos++] = strdup(arquivo);
	return 1;
}

void LimpaListaArquivos(void)
{
	for (int i = 0; i < qtdArquivos; i++)
		free(arquivos[i]);
	free(arquivos);
	arquivos = NULL;
	qtdArquivos = 0;
}

/* 0 deflate, 1 deflate64, 2 PPMd, 3 LZMA: libzip writes deflate and LZMA only. */
void set_compression_method(int metodo)
{
	metodoCompressao = metodo;
}

void set_manter_diretorios(int manter)
{
	manterDiretorios = manter;
}

void set_manter_diretorios_zip(int manter)
{
	manterDiretoriosZip = manter;
}

void setSenha(const char *novaSenha)
{
	free(senha);
	senha = (novaSenha == NULL || *novaSenha == '\0') ? NULL : strdup(novaSenha);
}

int Compactar(const char *zipSaida)
{
	int erro;
	zip_t *zip = zip_open(zipSaida, ZIP_CREATE | ZIP_TRUNCATE, &erro);
	if (zip == NULL)
		return 0;
	for (int i = 0; i < qtdArquivos; i++) {
		zip_source_t *fonte = zip_source_file(zip, arquivos[i], 0, -1);
		zip_int64_t indice = fonte == NULL ? -1
			: zip_file_add(zip, nomeArquivo(arquivos[i], manterDiretoriosZip), fonte, ZIP_FL_OVERWRITE);
		if (indice < 0 || zip_set_file_compression(zip, indice,
				metodoCompressao == 3 ? ZIP_CM_LZMA : ZIP_CM_DEFLATE, 0) < 0
				|| (senha != NULL && zip_file_set_encryption(zip, indice, ZIP_EM_AES_256, senha) < 0)) {
			if (fonte != NULL && indice < 0)
				zip_source_free(fonte);
			zip_discard(zip);
			return 0;
		}
	}
	return zip_close(zip) == 0 ? 1 : 0;
}

int Descompactar(const char *zipEntrada, const char *diretorioSaida)
{
	int erro;
	char buffer[65536];
	zip_t *zip = zip_open(zipEntrada, ZIP_RDONLY, &erro);
	if (zip == NULL)
		return 0;
	zip_set_default_password(zip, senha);
	zip_int64_t total = zip_get_num_entries(zip, 0);
	for (zip_int64_t i = 0; i < total; i++) {
		const char *nome = zip_get_name(zip, i, 0);
		size_t tamanho = strlen(nome);
		if (tamanho == 0 || nome[tamanho - 1] == '/')
			continue;
		const char *destino = nomeArquivo(nome, manterDiretorios);
		size_t tamanhoDiretorio = strlen(diretorioSaida);
		char *caminho = malloc(tamanhoDiretorio + strlen(destino) + 2);
		sprintf(caminho, "%s%s%s", diretorioSaida,
			(tamanhoDiretorio > 0 && diretorioSaida[tamanhoDiretorio - 1] == '/') ? "" : "/", destino);
		zip_file_t *entrada = zip_fopen_index(zip, i, 0);
		FILE *saida = fopen(caminho, "wb");
		free(caminho);
		zip_int64_t lidos = 0;
		if (entrada != NULL && saida != NULL)
			while ((lidos = zip_fread(entrada, buffer, sizeof(buffer))) > 0)
				if (fwrite(buffer, 1, (size_t) lidos, saida) != (size_t) lidos) {
					lidos = -1;
					break;
				}
		if (saida != NULL)
			fclose(saida);
		if (entrada != NULL)
			zip_fclose(entrada);
		if (entrada == NULL || saida == NULL || lidos < 0) {
			zip_discard(zip);
			return 0;
		}
	}
	zip_discard(zip);
	return 1;
}
