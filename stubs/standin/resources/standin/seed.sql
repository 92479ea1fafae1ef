-- Pocatecni data nahradniho serveru DokServ (stubs/): stromy s korenovymi adresari,
-- uzivatele, ciselniky, utvary, nekolik adresaru a dokumentu ve stromu dokumentu.

-- uzivatele: sysdba/masterkey (spravce) a novak/heslo; G001_HESLO je Password.hash(heslo)
INSERT INTO G001UZIV (ID_G001, G001_LOGIN, G001_JMEN, G001_PRIJM, G001_REF, P002_ID, G006_ID_NODE, G001_HESLO)
  VALUES (1, 'sysdba', 'Správce', 'Systému', 'SPR', NULL, 1, 'n2zpJI3qBh2');
INSERT INTO G001UZIV (ID_G001, G001_LOGIN, G001_JMEN, G001_PRIJM, G001_REF, P002_ID, G006_ID_NODE, G001_HESLO)
  VALUES (2, 'novak', 'Jan', 'Novák', 'JNO', NULL, 3, 'aolBsB3Blfo');

INSERT INTO G002UZSK (G002_ID, G002_KODSK, G002_NAZSK) VALUES (1, 'VSICHNI', 'Všichni uživatelé');
INSERT INTO G002UZSK (G002_ID, G002_KODSK, G002_NAZSK) VALUES (2, 'SPRAVCI', 'Správci');
INSERT INTO G005SKUZ (ID_G001, G002_KODSK) VALUES (1, 'VSICHNI');
INSERT INTO G005SKUZ (ID_G001, G002_KODSK) VALUES (1, 'SPRAVCI');
INSERT INTO G005SKUZ (ID_G001, G002_KODSK) VALUES (2, 'VSICHNI');

-- organizacni utvary
INSERT INTO G006HIER (G006_ID_NODE, G006_ID_PARENT, G006_NAZEV, G006_IKONA) VALUES (1, NULL, 'Úřad', NULL);
INSERT INTO G006HIER (G006_ID_NODE, G006_ID_PARENT, G006_NAZEV, G006_IKONA) VALUES (2, 1, 'Ekonomický odbor', NULL);
INSERT INTO G006HIER (G006_ID_NODE, G006_ID_PARENT, G006_NAZEV, G006_IKONA) VALUES (3, 1, 'Podatelna', NULL);

-- ciselniky
INSERT INTO D900SCHVALST (D900_ID, D900_POPIS) VALUES (1, 'Ke schválení');
INSERT INTO D900SCHVALST (D900_ID, D900_POPIS) VALUES (2, 'Schváleno');
INSERT INTO D900SCHVALST (D900_ID, D900_POPIS) VALUES (3, 'Neschváleno');
INSERT INTO D901TYPESIG (D901_ID, D901_NAME) VALUES (1, 'Podpis');
INSERT INTO D901TYPESIG (D901_ID, D901_NAME) VALUES (2, 'Parafa');
INSERT INTO D902TYPESTAMP (D902_ID, D902_NAME) VALUES (1, 'Razítko útvaru');

-- sysdba smi zakladat dokumenty za novaka
INSERT INTO D301PODPRADZA (ID_G001_KDO, ID_G001_ZA_KOHO, D301_TYP) VALUES (1, 2, 'CREATE');

-- stromy (id podle konstant bo.Tree)
INSERT INTO D010STROM (D010_ID, D010_NAZEV, D010_KOD) VALUES (1, 'Dokumenty', 'dokumenty');
INSERT INTO D010STROM (D010_ID, D010_NAZEV, D010_KOD) VALUES (2, 'Koš', 'kos');
INSERT INTO D010STROM (D010_ID, D010_NAZEV, D010_KOD) VALUES (3, 'Šablony', 'sablony');
INSERT INTO D010STROM (D010_ID, D010_NAZEV, D010_KOD) VALUES (4, 'Vzory', 'vzory');

-- adresare: koreny stromu a slozky stromu dokumentu
INSERT INTO D001ADRE (D001_ID, D001_NAZEV, ID_G001, D001_DATVYTV) VALUES (1, 'Dokumenty', 1, TIMESTAMP '2024-01-02 08:00:00');
INSERT INTO D001ADRE (D001_ID, D001_NAZEV, ID_G001, D001_DATVYTV) VALUES (2, 'Koš', 1, TIMESTAMP '2024-01-02 08:00:00');
INSERT INTO D001ADRE (D001_ID, D001_NAZEV, ID_G001, D001_DATVYTV) VALUES (3, 'Šablony', 1, TIMESTAMP '2024-01-02 08:00:00');
INSERT INTO D001ADRE (D001_ID, D001_NAZEV, ID_G001, D001_DATVYTV) VALUES (4, 'Vzory', 1, TIMESTAMP '2024-01-02 08:00:00');
INSERT INTO D001ADRE (D001_ID, D001_NAZEV, ID_G001, D001_DATVYTV) VALUES (5, 'Smlouvy', 1, TIMESTAMP '2024-01-03 09:00:00');
INSERT INTO D001ADRE (D001_ID, D001_NAZEV, ID_G001, D001_DATVYTV) VALUES (6, 'Korespondence', 1, TIMESTAMP '2024-01-03 09:05:00');
INSERT INTO D001ADRE (D001_ID, D001_NAZEV, ID_G001, D001_DATVYTV) VALUES (7, 'Sdílené', 1, TIMESTAMP '2024-01-03 09:10:00');
INSERT INTO D001ADRE (D001_ID, D001_NAZEV, ID_G001, D001_DATVYTV) VALUES (8, '2024', 1, TIMESTAMP '2024-01-04 10:00:00');

-- dokumenty s daty
INSERT INTO D002DOKU (DOKPID, D002_NAZEV, D002_TYP, D002_STRUKTURA, D002_TYPULOZ, D002_NAZSOUB, D002_VERZE,
    D002_VYTVORIL, D002_DATVYTV, D002_AKTIVNI, D002_DATA)
  VALUES (1, 'Poznámka k projektu', 'txt', 'O', 'B', 'poznamka.txt', 1.0, 1, TIMESTAMP '2024-01-05 11:00:00', TRUE,
    CAST('Projekt spisové služby: zavést evidenci dokumentů do konce čtvrtletí.' AS VARBINARY));
INSERT INTO D002DOKU (DOKPID, D002_NAZEV, D002_TYP, D002_STRUKTURA, D002_TYPULOZ, D002_NAZSOUB, D002_VERZE,
    D002_VYTVORIL, D002_DATVYTV, D002_AKTIVNI, D002_DATA)
  VALUES (2, 'Smlouva o dílo', 'txt', 'O', 'B', 'smlouva.txt', 1.0, 1, TIMESTAMP '2024-02-01 14:30:00', TRUE,
    CAST('Smlouva o dílo č. 12/2024 mezi objednatelem a zhotovitelem.' AS VARBINARY));
INSERT INTO D002DOKU (DOKPID, D002_NAZEV, D002_TYP, D002_STRUKTURA, D002_TYPULOZ, D002_NAZSOUB, D002_VERZE,
    D002_VYTVORIL, D002_DATVYTV, D002_AKTIVNI, D002_DATA)
  VALUES (3, 'Dopis dodavateli', 'html', 'O', 'B', 'dopis.html', 1.0, 1, TIMESTAMP '2024-02-10 10:15:00', TRUE,
    CAST('<html><body><p>Vážený pane, potvrzujeme přijetí nabídky.</p></body></html>' AS VARBINARY));
UPDATE D002DOKU SET D002_VELIKOST = OCTET_LENGTH(D002_DATA);

-- uzly: koreny 1-4, slozky 5-8, dokumenty 9-11 (podrizene uzly dedi prava)
INSERT INTO D012UZEL (D012_ID, DOKPID, D012_NAZEV, D001_ID, ID_G001, D012_DATVYTV, D012_DEDI) VALUES (1, NULL, 'Dokumenty', 1, 1, TIMESTAMP '2024-01-02 08:00:00', FALSE);
INSERT INTO D012UZEL (D012_ID, DOKPID, D012_NAZEV, D001_ID, ID_G001, D012_DATVYTV, D012_DEDI) VALUES (2, NULL, 'Koš', 2, 1, TIMESTAMP '2024-01-02 08:00:00', FALSE);
INSERT INTO D012UZEL (D012_ID, DOKPID, D012_NAZEV, D001_ID, ID_G001, D012_DATVYTV, D012_DEDI) VALUES (3, NULL, 'Šablony', 3, 1, TIMESTAMP '2024-01-02 08:00:00', FALSE);
INSERT INTO D012UZEL (D012_ID, DOKPID, D012_NAZEV, D001_ID, ID_G001, D012_DATVYTV, D012_DEDI) VALUES (4, NULL, 'Vzory', 4, 1, TIMESTAMP '2024-01-02 08:00:00', FALSE);
INSERT INTO D012UZEL (D012_ID, DOKPID, D012_NAZEV, D001_ID, ID_G001, D012_DATVYTV, D012_DEDI) VALUES (5, NULL, 'Smlouvy', 5, 1, TIMESTAMP '2024-01-03 09:00:00', TRUE);
INSERT INTO D012UZEL (D012_ID, DOKPID, D012_NAZEV, D001_ID, ID_G001, D012_DATVYTV, D012_DEDI) VALUES (6, NULL, 'Korespondence', 6, 1, TIMESTAMP '2024-01-03 09:05:00', TRUE);
INSERT INTO D012UZEL (D012_ID, DOKPID, D012_NAZEV, D001_ID, ID_G001, D012_DATVYTV, D012_DEDI) VALUES (7, NULL, 'Sdílené', 7, 1, TIMESTAMP '2024-01-03 09:10:00', TRUE);
INSERT INTO D012UZEL (D012_ID, DOKPID, D012_NAZEV, D001_ID, ID_G001, D012_DATVYTV, D012_DEDI) VALUES (8, NULL, '2024', 8, 1, TIMESTAMP '2024-01-04 10:00:00', TRUE);
INSERT INTO D012UZEL (D012_ID, DOKPID, D012_NAZEV, D001_ID, ID_G001, D012_DATVYTV, D012_DEDI) VALUES (9, 1, 'Poznámka k projektu', NULL, 1, TIMESTAMP '2024-01-05 11:00:00', TRUE);
INSERT INTO D012UZEL (D012_ID, DOKPID, D012_NAZEV, D001_ID, ID_G001, D012_DATVYTV, D012_DEDI) VALUES (10, 2, 'Smlouva o dílo', NULL, 1, TIMESTAMP '2024-02-01 14:30:00', TRUE);
INSERT INTO D012UZEL (D012_ID, DOKPID, D012_NAZEV, D001_ID, ID_G001, D012_DATVYTV, D012_DEDI) VALUES (11, 3, 'Dopis dodavateli', NULL, 1, TIMESTAMP '2024-02-10 10:15:00', TRUE);

INSERT INTO D011STRU (D011_ID, N_D012_ID, P_D012_ID, D010_ID) VALUES (1, 1, NULL, 1);
INSERT INTO D011STRU (D011_ID, N_D012_ID, P_D012_ID, D010_ID) VALUES (2, 2, NULL, 2);
INSERT INTO D011STRU (D011_ID, N_D012_ID, P_D012_ID, D010_ID) VALUES (3, 3, NULL, 3);
INSERT INTO D011STRU (D011_ID, N_D012_ID, P_D012_ID, D010_ID) VALUES (4, 4, NULL, 4);
INSERT INTO D011STRU (D011_ID, N_D012_ID, P_D012_ID, D010_ID) VALUES (5, 5, 1, 1);
INSERT INTO D011STRU (D011_ID, N_D012_ID, P_D012_ID, D010_ID) VALUES (6, 6, 1, 1);
INSERT INTO D011STRU (D011_ID, N_D012_ID, P_D012_ID, D010_ID) VALUES (7, 7, 1, 1);
INSERT INTO D011STRU (D011_ID, N_D012_ID, P_D012_ID, D010_ID) VALUES (8, 8, 5, 1);
INSERT INTO D011STRU (D011_ID, N_D012_ID, P_D012_ID, D010_ID) VALUES (9, 9, 1, 1);
INSERT INTO D011STRU (D011_ID, N_D012_ID, P_D012_ID, D010_ID) VALUES (10, 10, 8, 1);
INSERT INTO D011STRU (D011_ID, N_D012_ID, P_D012_ID, D010_ID) VALUES (11, 11, 6, 1);

-- prava: sysdba je vlastnikem vseho; novak smi cist strom dokumentu, v "Sdílené" i zapisovat
-- a mazat, v kosi cist a zapisovat; skupina VSICHNI smi cist sablony a vzory
INSERT INTO D030OPRAV (D030_ID, D012_ID, ID_G001, G002_ID, D030_PRAVA) VALUES (1, 1, 2, NULL, 2);
INSERT INTO D030OPRAV (D030_ID, D012_ID, ID_G001, G002_ID, D030_PRAVA) VALUES (2, 7, 2, NULL, 14);
INSERT INTO D030OPRAV (D030_ID, D012_ID, ID_G001, G002_ID, D030_PRAVA) VALUES (3, 2, 2, NULL, 6);
INSERT INTO D030OPRAV (D030_ID, D012_ID, ID_G001, G002_ID, D030_PRAVA) VALUES (4, 3, NULL, 1, 2);
INSERT INTO D030OPRAV (D030_ID, D012_ID, ID_G001, G002_ID, D030_PRAVA) VALUES (5, 4, NULL, 1, 2);

-- kontakty
INSERT INTO N001ADRES (ID_N001, N001_NAZ1, N001_ULICE, N001_CISO, N001_MESTO, N001_PSC, N001_STAT)
  VALUES (1, 'Stavby Morava s.r.o.', 'Dlouhá', '12', 'Brno', '60200', 'Česká republika');
INSERT INTO N001ADRES (ID_N001, N001_NAZ1, N001_ULICE, N001_CISO, N001_MESTO, N001_PSC, N001_STAT)
  VALUES (2, 'Papírnictví Novotný', 'Krátká', '3', 'Olomouc', '77900', 'Česká republika');
INSERT INTO N001ADRES (ID_N001, N001_NAZ1, N001_NAZ2, N001_ULICE, N001_CISO, N001_MESTO, N001_PSC, N001_STAT)
  VALUES (3, 'Dvořáková', 'Marie', 'Náměstí Přemysla Otakara II.', '25', 'České Budějovice', '37001', 'Česká republika');

-- Hledani, schvalovaci fronty a samostatne programy (main): uzivatele, uzly a dokumenty s id,
-- ktera programy jmenuji (274, 1002, 1016; uzly 838, 1839; dokumenty 1434, 2311, 2471),
-- ostatni radky 500-599. Vse ve slozce "Sdílené". Hesla heslo274, heslo1002, heslo1016 (Password.hash).
INSERT INTO G001UZIV (ID_G001, G001_LOGIN, G001_JMEN, G001_PRIJM, G001_REF, P002_ID, G006_ID_NODE, G001_HESLO, G001_HOME) VALUES
  (274, 'esvobodova', 'Eva', 'Svobodová', 'ESV', NULL, 2, '3WJ1kyBfOsY', 501),
  (1002, 'kmaly', 'Karel', 'Malý', 'KMA', NULL, 3, 'AdVWyeItwlM', NULL),
  (1016, 'pdvorak', 'Petr', 'Dvořák', 'PDV', NULL, 2, 'RjpPeoWsfMg', 502);
INSERT INTO G005SKUZ (ID_G001, G002_KODSK) VALUES (274, 'VSICHNI'), (1002, 'VSICHNI'), (1016, 'VSICHNI');

INSERT INTO D001ADRE (D001_ID, D001_NAZEV, ID_G001, D001_DATVYTV) VALUES
  (500, 'Archiv', 1, TIMESTAMP '2023-01-09 08:00:00'),
  (501, 'Personální', 1, TIMESTAMP '2023-01-09 08:05:00'),
  (502, 'Eva Svobodová', 274, TIMESTAMP '2023-02-01 09:00:00'),
  (503, 'Petr Dvořák', 1016, TIMESTAMP '2023-02-01 09:05:00'),
  (504, 'Schvalování', 1, TIMESTAMP '2023-02-02 10:00:00'),
  (505, '2023', 1, TIMESTAMP '2023-02-03 10:00:00');

-- dokumenty ve schvalovani (novak: jeden ke schvaleni, jeden jim neschvaleny, jeho vlastni
-- neschvaleny; sysdba: schvaleny pred mesicem a schvaleny v roce 2019)
INSERT INTO D002DOKU (DOKPID, D002_NAZEV, D002_TYP, D002_STRUKTURA, D002_TYPULOZ, D002_NAZSOUB, D002_VERZE,
    D002_VYTVORIL, D002_DATVYTV, D002_AKTIVNI, D002_DATA) VALUES
  (500, 'Výroční zpráva 2023', 'txt', 'O', 'B', 'zprava.txt', 1.0, 1, TIMESTAMP '2024-01-15 09:00:00', TRUE,
    CAST('Výroční zpráva za rok 2023.' AS VARBINARY)),
  (501, 'Objednávka kancelářských potřeb', 'txt', 'O', 'B', 'objednavka.txt', 1.0, 1, TIMESTAMP '2024-03-04 08:30:00', TRUE,
    CAST('Objednáváme 20 balíků papíru A4.' AS VARBINARY)),
  (502, 'Cestovní příkaz Brno', 'txt', 'O', 'B', 'cesta.txt', 1.0, 1, TIMESTAMP '2024-03-05 13:00:00', TRUE,
    CAST('Pracovní cesta do Brna 12. 3. 2024.' AS VARBINARY)),
  (503, 'Žádost o školení', 'txt', 'O', 'B', 'skoleni.txt', 1.0, 2, TIMESTAMP '2024-03-06 10:00:00', TRUE,
    CAST('Žádám o účast na školení spisové služby.' AS VARBINARY)),
  (504, 'Smlouva se společností ZZZ Servis', 'txt', 'O', 'B', 'smlouva-zzz.txt', 1.0, 1, DATEADD('MONTH', -1, LOCALTIMESTAMP), TRUE,
    CAST('Smlouva o servisu výpočetní techniky se společností ZZZ Servis s.r.o.' AS VARBINARY)),
  (505, 'Smlouva ZZZ Servis 2019', 'txt', 'O', 'B', 'smlouva-zzz-2019.txt', 1.0, 1, TIMESTAMP '2019-03-01 10:00:00', TRUE,
    CAST('Původní smlouva se společností ZZZ Servis s.r.o. z roku 2019.' AS VARBINARY));
-- dokumenty vyplnene podle sablony 2471 (hodnoty v D013HODSAB), bez uzlu ve stromu
INSERT INTO D002DOKU (DOKPID, D002_IDSABLONY, D002_NAZEV, D002_TYP, D002_STRUKTURA, D002_TYPULOZ, D002_NAZSOUB, D002_VERZE,
    D002_VYTVORIL, D002_DATVYTV, D002_AKTIVNI) VALUES
  (2471, NULL, 'Vícelistová šablona', 'xml', 'O', 'B', 'testmultipagesimple.xml', 1.0, 1, TIMESTAMP '2024-04-01 08:00:00', TRUE),
  (1434, 2471, 'Test češtiny', 'sablona', 'S', 'B', NULL, 1.0, 1, TIMESTAMP '2024-04-02 08:00:00', TRUE),
  (2311, 2471, 'Oznámení o přestěhování', 'sablona', 'S', 'B', NULL, 1.0, 1, TIMESTAMP '2024-04-03 08:00:00', TRUE);
UPDATE D002DOKU SET D002_VELIKOST = OCTET_LENGTH(D002_DATA) WHERE DOKPID BETWEEN 500 AND 599;
INSERT INTO D013HODSAB (D013_ID, DOKPID, D013_LIST, D013_KEY, D013_VALUE) VALUES
  (500, 1434, 1, 'text', '<fo:block >
<fo:inline >Příliš žluťoučký kůň úpěl ďábelské ódy.</fo:inline>
</fo:block>'),
  (501, 2311, 1, 'text_1', '<fo:block >
<fo:inline font-weight="bold" >Oznámení o přestěhování</fo:inline>
</fo:block>
<fo:block >
<fo:inline >Od 1. 5. 2024 sídlíme na adrese Dlouhá 12, Brno.</fo:inline>
</fo:block>'),
  (502, 2311, 1, 'vyrizuje', '<fo:block >
<fo:inline >Petr Dvořák</fo:inline>
</fo:block>');

-- uzly: slozky pod "Sdílené" (7), dokumenty ve slozkach Archiv/2023 a Schvalování
INSERT INTO D012UZEL (D012_ID, DOKPID, D012_NAZEV, D001_ID, ID_G001, D012_DATVYTV, D012_DEDI) VALUES
  (1839, NULL, 'Archiv', 500, 1, TIMESTAMP '2023-01-09 08:00:00', TRUE),
  (838, NULL, 'Personální', 501, 1, TIMESTAMP '2023-01-09 08:05:00', TRUE),
  (501, NULL, 'Eva Svobodová', 502, 274, TIMESTAMP '2023-02-01 09:00:00', TRUE),
  (502, NULL, 'Petr Dvořák', 503, 1016, TIMESTAMP '2023-02-01 09:05:00', TRUE),
  (503, NULL, 'Schvalování', 504, 1, TIMESTAMP '2023-02-02 10:00:00', TRUE),
  (504, NULL, '2023', 505, 1, TIMESTAMP '2023-02-03 10:00:00', TRUE),
  (505, 500, 'Výroční zpráva 2023', NULL, 1, TIMESTAMP '2024-01-15 09:00:00', TRUE),
  (506, 501, 'Objednávka kancelářských potřeb', NULL, 1, TIMESTAMP '2024-03-04 08:30:00', TRUE),
  (507, 502, 'Cestovní příkaz Brno', NULL, 1, TIMESTAMP '2024-03-05 13:00:00', TRUE),
  (508, 503, 'Žádost o školení', NULL, 2, TIMESTAMP '2024-03-06 10:00:00', TRUE),
  (509, 504, 'Smlouva se společností ZZZ Servis', NULL, 1, DATEADD('MONTH', -1, LOCALTIMESTAMP), TRUE),
  (510, 505, 'Smlouva ZZZ Servis 2019', NULL, 1, TIMESTAMP '2019-03-01 10:00:00', TRUE);
INSERT INTO D011STRU (D011_ID, N_D012_ID, P_D012_ID, D010_ID) VALUES
  (500, 1839, 7, 1), (501, 838, 7, 1), (502, 501, 7, 1), (503, 502, 7, 1), (504, 503, 7, 1),
  (505, 504, 1839, 1), (506, 505, 504, 1),
  (507, 506, 503, 1), (508, 507, 503, 1), (509, 508, 503, 1), (510, 509, 503, 1), (511, 510, 503, 1);

INSERT INTO D014SCHVAL (D014_ID, DOKPID, ID_G001, D014_STAV, D014_DAT, D014_INDEX, D014_DATZM, D014_VYTVORIL, D014_CANDEL) VALUES
  (500, 501, 1, 2, TIMESTAMP '2024-03-04 08:30:00', 0, TIMESTAMP '2024-03-04 09:00:00', 1, TRUE),
  (501, 501, 2, 1, TIMESTAMP '2024-03-04 08:30:00', 1, NULL, 1, TRUE),
  (502, 502, 2, 3, TIMESTAMP '2024-03-05 13:00:00', 0, TIMESTAMP '2024-03-06 08:00:00', 1, TRUE),
  (503, 503, 1, 3, TIMESTAMP '2024-03-06 10:00:00', 0, TIMESTAMP '2024-03-07 11:00:00', 2, TRUE),
  (504, 504, 2, 2, DATEADD('MONTH', -1, LOCALTIMESTAMP), 0, DATEADD('DAY', -27, LOCALTIMESTAMP), 1, TRUE),
  (505, 505, 2, 2, TIMESTAMP '2019-03-01 10:00:00', 0, TIMESTAMP '2019-03-04 10:00:00', 1, TRUE);

-- sablonove dokumenty (issue 9): sablona dopisu ve stromu sablon (obsah je XSL-FO ze souboru
-- sablona-dopis.xml), jeji sloupce exportu textovych dat (D020), vychozi schvalovatel sysdba
-- (novak, D023), slozka Smlouvy/2024/Dopisy (novak v ni smi zapisovat) s dokumentem podle sablony o dvou listech
INSERT INTO D002DOKU (DOKPID, D002_NAZEV, D002_TYP, D002_STRUKTURA, D002_TYPULOZ, D002_VERZE, D002_VYTVORIL,
    D002_VYTVORILZA, D002_DATVYTV, D002_AKTIVNI, D002_DATA)
  VALUES (200, 'Dopis občanovi', 'sablona', 'O', 'B', 1.0, 1, 1, TIMESTAMP '2024-03-01 09:00:00', TRUE,
    FILE_READ('classpath:/standin/sablona-dopis.xml'));
UPDATE D002DOKU SET D002_VELIKOST = OCTET_LENGTH(D002_DATA) WHERE DOKPID = 200;
INSERT INTO D002DOKU (DOKPID, D002_IDSABLONY, D002_NAZEV, D002_TYP, D002_STRUKTURA, D002_TYPULOZ, D002_VERZE,
    D002_VYTVORIL, D002_VYTVORILZA, D002_DATVYTV, D002_AKTIVNI)
  VALUES (201, 200, 'Výzva k doplnění žádosti', 'sablona', 'S', 'B', 1.0, 1, 1, TIMESTAMP '2024-03-04 10:30:00', TRUE);
INSERT INTO D001ADRE (D001_ID, D001_NAZEV, ID_G001, D001_DATVYTV) VALUES (200, 'Dopisy', 1, TIMESTAMP '2024-03-01 08:00:00');
INSERT INTO D012UZEL (D012_ID, DOKPID, D012_NAZEV, D001_ID, ID_G001, D012_DATVYTV, D012_DEDI) VALUES (200, NULL, 'Dopisy', 200, 1, TIMESTAMP '2024-03-01 08:00:00', TRUE);
INSERT INTO D012UZEL (D012_ID, DOKPID, D012_NAZEV, D001_ID, ID_G001, D012_DATVYTV, D012_DEDI) VALUES (201, 200, 'Dopis občanovi', NULL, 1, TIMESTAMP '2024-03-01 09:00:00', TRUE);
INSERT INTO D012UZEL (D012_ID, DOKPID, D012_NAZEV, D001_ID, ID_G001, D012_DATVYTV, D012_DEDI) VALUES (202, 201, 'Výzva k doplnění žádosti', NULL, 1, TIMESTAMP '2024-03-04 10:30:00', TRUE);
INSERT INTO D011STRU (D011_ID, N_D012_ID, P_D012_ID, D010_ID) VALUES (200, 200, 8, 1);
INSERT INTO D011STRU (D011_ID, N_D012_ID, P_D012_ID, D010_ID) VALUES (201, 201, 3, 3);
INSERT INTO D011STRU (D011_ID, N_D012_ID, P_D012_ID, D010_ID) VALUES (202, 202, 200, 1);
INSERT INTO D030OPRAV (D030_ID, D012_ID, ID_G001, G002_ID, D030_PRAVA) VALUES (200, 200, 2, NULL, 6);
INSERT INTO D020DOCSETT (D020_ID, DOKPID, D020_KEY, D020_SUBKEY, D020_VALUE) VALUES (200, 200, 'EXPORT', NULL, 'NAZEV,MESTO_PSC,VEC,datum');
INSERT INTO D023DEFSCHVAL (D023_ID, DOKPID, D023_TYPE, D023_SUBJ, ID_G001, D023_DATE, D023_INDEX)
  VALUES (200, 200, 1, 2, 1, TIMESTAMP '2024-03-01 09:00:00', 0);
INSERT INTO D013HODSAB (D013_ID, DOKPID, D013_LIST, D013_KEY, D013_VALUE) VALUES
  (200, 201, 0, 'datum', '<fo:block><fo:inline>4.3.2024</fo:inline></fo:block>'),
  (201, 201, 0, 'vyrizuje', '<fo:block><fo:inline>Správce Systému</fo:inline></fo:block>'),
  (202, 201, 1, 'UNIQUE_ID', 'list1a'),
  (203, 201, 1, 'NAZEV', '<fo:block><fo:inline>Stavby Morava s.r.o.</fo:inline></fo:block>'),
  (204, 201, 1, 'N001_ULICE', '<fo:block><fo:inline>Dlouhá 12</fo:inline></fo:block>'),
  (205, 201, 1, 'MESTO_PSC', '<fo:block><fo:inline>602 00 Brno</fo:inline></fo:block>'),
  (206, 201, 1, 'VEC', '<fo:block><fo:inline>Výzva k doplnění žádosti č. 15/2024</fo:inline></fo:block>'),
  (207, 201, 1, 'TEXT', '<fo:block><fo:inline>Vážení, žádáme Vás o doplnění chybějících příloh k žádosti o stavební povolení do 30 dnů.</fo:inline></fo:block>'),
  (208, 201, 2, 'UNIQUE_ID', 'list2b'),
  (209, 201, 2, 'NAZEV', '<fo:block><fo:inline>Marie Dvořáková</fo:inline></fo:block>'),
  (210, 201, 2, 'N001_ULICE', '<fo:block><fo:inline>Náměstí Přemysla Otakara II. 25</fo:inline></fo:block>'),
  (211, 201, 2, 'MESTO_PSC', '<fo:block><fo:inline>370 01 České Budějovice</fo:inline></fo:block>'),
  (212, 201, 2, 'VEC', '<fo:block><fo:inline>Výzva k doplnění žádosti č. 16/2024</fo:inline></fo:block>'),
  (213, 201, 2, 'TEXT', '<fo:block><fo:inline>Vážená paní Dvořáková, k Vaší žádosti o příspěvek chybí čestné prohlášení.</fo:inline></fo:block>');

-- editor sablon (issue 10): dvoustrankova sablona ve stromu sablon (obsah ze souboru
-- sablona-rozhodnuti.xml) pro vyber stranek editoru
INSERT INTO D002DOKU (DOKPID, D002_NAZEV, D002_TYP, D002_STRUKTURA, D002_TYPULOZ, D002_VERZE, D002_VYTVORIL,
    D002_VYTVORILZA, D002_DATVYTV, D002_AKTIVNI, D002_DATA)
  VALUES (300, 'Rozhodnutí s poučením', 'sablona', 'O', 'B', 1.0, 1, 1, TIMESTAMP '2024-05-02 09:00:00', TRUE,
    FILE_READ('classpath:/standin/sablona-rozhodnuti.xml'));
UPDATE D002DOKU SET D002_VELIKOST = OCTET_LENGTH(D002_DATA) WHERE DOKPID = 300;
INSERT INTO D012UZEL (D012_ID, DOKPID, D012_NAZEV, D001_ID, ID_G001, D012_DATVYTV, D012_DEDI) VALUES (300, 300, 'Rozhodnutí s poučením', NULL, 1, TIMESTAMP '2024-05-02 09:00:00', TRUE);
INSERT INTO D011STRU (D011_ID, N_D012_ID, P_D012_ID, D010_ID) VALUES (300, 300, 3, 3);
