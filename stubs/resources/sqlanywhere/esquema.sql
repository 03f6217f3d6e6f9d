-- Stand-in (S1) sample schema, the same in both sample databases of SQL Anywhere's stand-in (made by
-- CriaBancos): the tables the jobs read, text columns VARCHAR, foreign keys named <child>_<parent>,
-- and the procedure dsdba.pc_fostatus_add that Importacao calls.
CREATE SCHEMA bethadba;
CREATE SCHEMA dsdba;
CREATE ALIAS dsdba.pc_fostatus_add FOR 'sqlanywhere.DriverSqlAnywhere.pcFostatusAdd';

CREATE TABLE bethadba.geprop (db_folha INTEGER, vban_pro INTEGER, db_ponto INTEGER,
    vsis_folha VARCHAR(20), vsis_contabil VARCHAR(20), vsis_ponto VARCHAR(20),
    asis_folha INTEGER, asis_contabil INTEGER, asis_ponto INTEGER);
CREATE TABLE bethadba.geempre (codi_emp INTEGER NOT NULL PRIMARY KEY, nome_emp VARCHAR(100),
    cgce_emp VARCHAR(20), tins_emp INTEGER);
CREATE TABLE bethadba.usConfEmpresas (i_usuario VARCHAR(30), i_empresa INTEGER, i_confusuario INTEGER,
    tipo INTEGER, modulos VARCHAR(100));
CREATE TABLE bethadba.geatendimento_dados_escritorio (codigo_cliente INTEGER);

CREATE TABLE bethadba.efclientes (codi_emp INTEGER NOT NULL, codi_cli INTEGER NOT NULL, nome_cli VARCHAR(150),
    valor_cli NUMERIC(12,2), data_cli DATE, foto_cli VARBINARY(1000), PRIMARY KEY (codi_emp, codi_cli),
    CONSTRAINT efclientes_geempre FOREIGN KEY (codi_emp) REFERENCES bethadba.geempre);
CREATE TABLE bethadba.effornece (codi_emp INTEGER NOT NULL, codi_for INTEGER NOT NULL, nome_for VARCHAR(150),
    PRIMARY KEY (codi_emp, codi_for),
    CONSTRAINT effornece_geempre FOREIGN KEY (codi_emp) REFERENCES bethadba.geempre);
CREATE TABLE bethadba.efsaidas (codi_emp INTEGER NOT NULL, codi_sai INTEGER NOT NULL, ddoc_sai DATE,
    vcon_sai NUMERIC(13,2), PRIMARY KEY (codi_emp, codi_sai),
    CONSTRAINT efsaidas_geempre FOREIGN KEY (codi_emp) REFERENCES bethadba.geempre);
CREATE TABLE bethadba.efentradas (codi_emp INTEGER NOT NULL, codi_ent INTEGER NOT NULL, ddoc_ent DATE,
    vcon_ent NUMERIC(13,2), PRIMARY KEY (codi_emp, codi_ent),
    CONSTRAINT efentradas_geempre FOREIGN KEY (codi_emp) REFERENCES bethadba.geempre);
CREATE TABLE bethadba.efservicos (codi_emp INTEGER NOT NULL, codi_ser INTEGER NOT NULL, ddoc_ser DATE,
    vcon_ser NUMERIC(13,2), PRIMARY KEY (codi_emp, codi_ser),
    CONSTRAINT efservicos_geempre FOREIGN KEY (codi_emp) REFERENCES bethadba.geempre);
CREATE TABLE bethadba.efsdoimp (codi_emp INTEGER NOT NULL, codi_imp INTEGER NOT NULL, sdev_sdo NUMERIC(13,2),
    PRIMARY KEY (codi_emp, codi_imp),
    CONSTRAINT efsdoimp_geempre FOREIGN KEY (codi_emp) REFERENCES bethadba.geempre);
CREATE TABLE bethadba.efparam (codi_emp INTEGER NOT NULL PRIMARY KEY, fili_par INTEGER, lctb_par VARCHAR(1),
    ctbmat_par VARCHAR(1), codmat_par INTEGER,
    CONSTRAINT efparam_geempre FOREIGN KEY (codi_emp) REFERENCES bethadba.geempre);
CREATE TABLE bethadba.ctparmto (codi_emp INTEGER NOT NULL PRIMARY KEY, codi_pad INTEGER, comp_pad VARCHAR(1),
    codi_emp_his INTEGER, compart_his VARCHAR(1), dini_par DATE, dfin_par DATE, lant_par VARCHAR(1),
    CONSTRAINT ctparmto_geempre FOREIGN KEY (codi_emp) REFERENCES bethadba.geempre);
CREATE TABLE bethadba.ctlancto (codi_emp INTEGER NOT NULL, nume_lan INTEGER NOT NULL, cdeb_lan INTEGER,
    ccre_lan INTEGER, vlor_lan NUMERIC(13,2), PRIMARY KEY (codi_emp, nume_lan),
    CONSTRAINT ctlancto_geempre FOREIGN KEY (codi_emp) REFERENCES bethadba.geempre);
CREATE TABLE bethadba.pabens (codi_emp INTEGER NOT NULL, codi_bem INTEGER NOT NULL, desc_bem VARCHAR(100),
    PRIMARY KEY (codi_emp, codi_bem),
    CONSTRAINT pabens_geempre FOREIGN KEY (codi_emp) REFERENCES bethadba.geempre);
CREATE TABLE bethadba.foparmto (codi_emp INTEGER NOT NULL PRIMARY KEY, codi_emp_eve INTEGER,
    CONSTRAINT foparmto_geempre FOREIGN KEY (codi_emp) REFERENCES bethadba.geempre,
    CONSTRAINT foparmto_eventos FOREIGN KEY (codi_emp_eve) REFERENCES bethadba.geempre);
CREATE TABLE bethadba.foeventos (codi_emp INTEGER NOT NULL, i_eventos INTEGER NOT NULL, nome_eve VARCHAR(100),
    PRIMARY KEY (codi_emp, i_eventos),
    CONSTRAINT foeventos_geempre FOREIGN KEY (codi_emp) REFERENCES bethadba.geempre);
CREATE TABLE bethadba.foempregados (codi_emp INTEGER NOT NULL, i_empregados INTEGER NOT NULL, nome VARCHAR(100),
    transf_codi_emp INTEGER, PRIMARY KEY (codi_emp, i_empregados),
    CONSTRAINT foempregados_geempre FOREIGN KEY (codi_emp) REFERENCES bethadba.geempre);
-- Composite foreign key.
CREATE TABLE bethadba.fofilhos (codi_emp INTEGER NOT NULL, i_empregados INTEGER NOT NULL, i_filhos INTEGER NOT NULL,
    nome VARCHAR(100), PRIMARY KEY (codi_emp, i_empregados, i_filhos),
    CONSTRAINT fofilhos_foempregados FOREIGN KEY (codi_emp, i_empregados) REFERENCES bethadba.foempregados);
CREATE TABLE bethadba.fomovto (codi_emp INTEGER NOT NULL, i_empregados INTEGER NOT NULL, i_movto INTEGER NOT NULL,
    data_mov DATE, valor_mov NUMERIC(13,2), PRIMARY KEY (codi_emp, i_empregados, i_movto),
    CONSTRAINT fomovto_foempregados FOREIGN KEY (codi_emp, i_empregados) REFERENCES bethadba.foempregados);
CREATE TABLE bethadba.fovariavel (codi_emp INTEGER NOT NULL, i_empregados INTEGER NOT NULL, i_eventos INTEGER NOT NULL,
    i_var INTEGER NOT NULL, valor_var NUMERIC(13,2), PRIMARY KEY (codi_emp, i_empregados, i_eventos, i_var),
    CONSTRAINT fovariavel_geempre FOREIGN KEY (codi_emp) REFERENCES bethadba.geempre);
CREATE TABLE bethadba.focalcinss_movto (codi_emp INTEGER NOT NULL, i_movto INTEGER NOT NULL, data_cal DATE,
    valor_cal NUMERIC(13,2), PRIMARY KEY (codi_emp, i_movto),
    CONSTRAINT focalcinss_movto_geempre FOREIGN KEY (codi_emp) REFERENCES bethadba.geempre);
CREATE TABLE bethadba.foguiapis (i_guiapis INTEGER NOT NULL PRIMARY KEY, codi_emp INTEGER,
    CONSTRAINT foguiapis_geempre FOREIGN KEY (codi_emp) REFERENCES bethadba.geempre);
CREATE TABLE bethadba.foguiapisfiliais (i_guiapis INTEGER NOT NULL, codi_emp INTEGER NOT NULL,
    PRIMARY KEY (i_guiapis, codi_emp),
    CONSTRAINT foguiapisfiliais_foguiapis FOREIGN KEY (i_guiapis) REFERENCES bethadba.foguiapis,
    CONSTRAINT foguiapisfiliais_geempre FOREIGN KEY (codi_emp) REFERENCES bethadba.geempre);
