-- Stand-in (S1) sample data: the origin database "origem" of SQL Anywhere's stand-in, with what the
-- export reads: companies (geempre), child tables with foreign keys to it (fofilhos through a
-- composite key), the tables RelatorioConferencia counts, the version row (geprop) and the
-- procedure dsdba.pc_fostatus_add. Made by CriaBancos after esquema.sql.

INSERT INTO bethadba.geprop VALUES (100, 200, 300, '10.1', '10.2', '10.3', 1, 2, 3);
INSERT INTO bethadba.geatendimento_dados_escritorio VALUES (1234);

INSERT INTO bethadba.geempre VALUES (1, 'Padaria São João Ltda', '12345678000190', 1);
INSERT INTO bethadba.geempre VALUES (2, 'Padaria São João Filial', '12345678000270', 2);
INSERT INTO bethadba.geempre VALUES (3, 'Comércio D''Ávila & Cia', '98765432000110', 1);

INSERT INTO bethadba.usConfEmpresas VALUES ('ana', 1, 10, 3, 'CT');
INSERT INTO bethadba.usConfEmpresas VALUES ('ana', 2, 10, 3, 'CT');
INSERT INTO bethadba.usConfEmpresas VALUES ('ana', 3, 10, 3, 'CT');

-- Text with accents, a quote, '#', a tab and a newline; a numeric, a date and a binary value.
INSERT INTO bethadba.efclientes VALUES (1, 1, 'Açúcar ''Doce'' #1' || CHAR(9) || 'tab' || CHAR(10) || 'linha 2', 1234.56, DATE '2023-05-17', X'00ff10802741');
INSERT INTO bethadba.efclientes VALUES (1, 2, 'José Ñandú', 0.01, DATE '2020-01-31', NULL);
INSERT INTO bethadba.efclientes VALUES (3, 1, 'Cliente (três)\fim', 99.9, DATE '2024-02-29', X'');
INSERT INTO bethadba.effornece VALUES (1, 1, 'Moinho Grão Fino');
INSERT INTO bethadba.effornece VALUES (3, 1, 'Distribuidora Ômega');
INSERT INTO bethadba.efsaidas VALUES (1, 1, DATE '2023-06-01', 150.00);
INSERT INTO bethadba.efsaidas VALUES (1, 2, DATE '2023-06-02', 75.50);
INSERT INTO bethadba.efentradas VALUES (1, 1, DATE '2023-06-03', 80.00);
INSERT INTO bethadba.efservicos VALUES (3, 1, DATE '2023-06-04', 300.00);
INSERT INTO bethadba.efsdoimp VALUES (1, 1, 12.34);
INSERT INTO bethadba.efparam VALUES (1, 1, 'N', 'N', NULL);
INSERT INTO bethadba.ctparmto VALUES (1, NULL, 'S', NULL, 'S', DATE '2023-01-01', DATE '2023-12-31', 'N');
INSERT INTO bethadba.ctlancto VALUES (1, 1, 11, 21, 100.00);
INSERT INTO bethadba.ctlancto VALUES (1, 2, 0, 0, 0.00);
INSERT INTO bethadba.pabens VALUES (1, 1, 'Forno elétrico');
INSERT INTO bethadba.foparmto VALUES (1, 1);
INSERT INTO bethadba.foparmto VALUES (2, 1);
INSERT INTO bethadba.foeventos VALUES (1, 1, 'Salário');
INSERT INTO bethadba.foeventos VALUES (1, 2, 'Horas extras');
INSERT INTO bethadba.foempregados VALUES (1, 1, 'Maria Conceição', NULL);
INSERT INTO bethadba.foempregados VALUES (1, 2, 'João Paulo', NULL);
INSERT INTO bethadba.foempregados VALUES (2, 1, 'Antônio Luís', NULL);
INSERT INTO bethadba.fofilhos VALUES (1, 1, 1, 'Pedro');
INSERT INTO bethadba.fofilhos VALUES (1, 1, 2, 'Lúcia');
INSERT INTO bethadba.fofilhos VALUES (2, 1, 1, 'Inês');
INSERT INTO bethadba.fomovto VALUES (1, 1, 1, DATE '2023-06-30', 2500.00);
INSERT INTO bethadba.fovariavel VALUES (1, 1, 1, 1, 10.00);
INSERT INTO bethadba.focalcinss_movto VALUES (1, 1, DATE '2023-06-30', 275.00);
