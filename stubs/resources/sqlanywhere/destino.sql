-- Stand-in (S1) sample data: the destination database "destino" of SQL Anywhere's stand-in, with the
-- same schema version (geprop) as "origem" and its own companies; usConfEmpresas holds rows of
-- tipo 3, which GerarSql copies for each imported company. Made by CriaBancos after esquema.sql.

INSERT INTO bethadba.geprop VALUES (100, 200, 300, '10.1', '10.2', '10.3', 1, 2, 3);
INSERT INTO bethadba.geatendimento_dados_escritorio VALUES (5678);

INSERT INTO bethadba.geempre VALUES (1, 'Escritório Destino Ltda', '11222333000181', 1);
INSERT INTO bethadba.geempre VALUES (5, 'Mercado Bom Preço', '44555666000199', 1);

INSERT INTO bethadba.usConfEmpresas VALUES ('bia', 1, 20, 3, 'FO');
INSERT INTO bethadba.usConfEmpresas VALUES ('bia', 5, 20, 3, 'FO');
INSERT INTO bethadba.usConfEmpresas VALUES ('caio', 5, 21, 1, 'CT');

INSERT INTO bethadba.efclientes VALUES (1, 1, 'Cliente do destino', 10.00, DATE '2022-03-04', NULL);
INSERT INTO bethadba.foempregados VALUES (5, 1, 'Carla Dias', NULL);
