-- The app's database: schema and the data shipped with the app. Run by TreespotDatabaseHelper on
-- create, one statement per ";" at a line end. Dates are "yyyy-MM-dd HH:mm:ss".
CREATE TABLE item_type (name TEXT PRIMARY KEY, has_gpx INTEGER NOT NULL);
CREATE TABLE item (id INTEGER PRIMARY KEY, name TEXT NOT NULL, type TEXT NOT NULL REFERENCES item_type (name),
    description TEXT, address TEXT, postal_code TEXT, city TEXT, latitude REAL, longitude REAL, altitude REAL,
    weight INTEGER NOT NULL DEFAULT 0, recommended INTEGER NOT NULL DEFAULT 0, parent_id INTEGER, photo_id INTEGER,
    www TEXT, email TEXT, phone TEXT, date_add TEXT, date_modify TEXT);
CREATE TABLE category (id INTEGER PRIMARY KEY, name TEXT NOT NULL, type TEXT NOT NULL, parent_id INTEGER,
    sequence INTEGER NOT NULL DEFAULT 0, public_app INTEGER NOT NULL DEFAULT 1, photo_id INTEGER);
CREATE TABLE item_has_category (item_id INTEGER NOT NULL, category_id INTEGER NOT NULL, PRIMARY KEY (item_id, category_id));
CREATE TABLE multimedia (id TEXT PRIMARY KEY, item_id INTEGER NOT NULL, type TEXT NOT NULL, sequence INTEGER NOT NULL DEFAULT 0,
    title TEXT, role TEXT, related_id TEXT, user_latitude REAL, user_longitude REAL, user_altitude REAL,
    target_latitude REAL, target_longitude REAL, target_altitude REAL);
CREATE TABLE parameter (id INTEGER PRIMARY KEY, name TEXT NOT NULL, type TEXT NOT NULL);
CREATE TABLE item_has_parameter (item_id INTEGER NOT NULL, parameter_id INTEGER NOT NULL, int_value INTEGER, string_value TEXT,
    PRIMARY KEY (item_id, parameter_id));
CREATE TABLE trip_has_item (trip_id INTEGER NOT NULL, item_id INTEGER NOT NULL, sequence INTEGER NOT NULL);
CREATE TABLE planner (id INTEGER NOT NULL, type TEXT NOT NULL, PRIMARY KEY (id, type));
CREATE TABLE show (id INTEGER PRIMARY KEY, title TEXT NOT NULL, description TEXT, duration INTEGER);
CREATE TABLE venue_show_time (id INTEGER PRIMARY KEY, show_id INTEGER NOT NULL, venue TEXT NOT NULL, start_date TEXT);
CREATE TABLE article (id INTEGER PRIMARY KEY, photo_id INTEGER, date_add TEXT, date_publish TEXT, date_expire TEXT);
CREATE TABLE article_translation (article_id INTEGER NOT NULL, language TEXT NOT NULL, title TEXT NOT NULL);
CREATE TABLE article_has_article_category (article_id INTEGER NOT NULL, article_category_id INTEGER NOT NULL);
CREATE TABLE article_has_store (article_id INTEGER NOT NULL, store_id INTEGER NOT NULL);
CREATE TABLE collection (id INTEGER PRIMARY KEY, name TEXT NOT NULL);
CREATE TABLE collection_item (id INTEGER PRIMARY KEY, collection_id INTEGER NOT NULL, photo_id INTEGER);

INSERT INTO item_type VALUES ('PLACE', 0), ('TRIP', 1);

INSERT INTO category VALUES
    (1, 'Zabytki', 'PLACE', NULL, 1, 1, 901),
    (4, 'Trakt Królewski', 'PLACE', 1, 1, 1, 904),
    (5, 'Getto warszawskie', 'PLACE', 1, 2, 1, 905),
    (6, 'Stare Miasto', 'PLACE', 1, 3, 1, 906),
    (8, 'Archiwum', 'PLACE', 1, 4, 0, 908),
    (2, 'Szlaki', 'TRIP', NULL, 2, 1, 902),
    (7, 'Spacery', 'TRIP', 2, 1, 1, 907);

INSERT INTO item (id, name, type, description, address, postal_code, city, latitude, longitude, altitude, weight, recommended,
    parent_id, photo_id, www, email, phone, date_add, date_modify) VALUES
    (1, 'Zamek Królewski', 'PLACE', '<p>Rezydencja królów Polski, odbudowana po zniszczeniach wojennych.</p>', 'plac Zamkowy 4',
        '00-277', 'Warszawa', 52.24797, 21.01526, 100.0, 90, 1, 0, 201, 'https://zamek.example', 'zamek@zamek.example',
        '+48 22 355 51 70, +48 22 355 51 71', '2020-03-01 10:00:00', '2023-05-10 12:00:00'),
    (2, 'Kolumna Zygmunta', 'PLACE', '<p>Najstarszy świecki pomnik Warszawy.</p>', 'plac Zamkowy', '00-277', 'Warszawa',
        52.24737, 21.01367, 98.0, 80, 1, 0, 202, '', '', '', '2020-03-01 10:00:00', '2022-04-02 09:30:00'),
    (3, 'Pałac Prezydencki', 'PLACE', '<p>Klasycystyczny pałac przy Krakowskim Przedmieściu.</p>', 'Krakowskie Przedmieście 48/50',
        '00-071', 'Warszawa', 52.24315, 21.01655, 104.0, 60, 0, 0, 203, '', '', '', '2020-03-02 10:00:00', '2021-01-15 08:00:00'),
    (4, 'Kościół św. Anny', 'PLACE', '<p>Kościół akademicki z tarasem widokowym na dzwonnicy.</p>', 'Krakowskie Przedmieście 68',
        '00-322', 'Warszawa', 52.24591, 21.01433, 102.0, 70, 0, 0, 204, '', '', '', '2020-03-02 10:00:00', '2022-06-20 11:00:00'),
    (5, 'Barbakan', 'PLACE', '<p>Półkolisty bastion dawnych murów miejskich.</p>', 'Nowomiejska', '00-272', 'Warszawa',
        52.25120, 21.00832, 99.0, 75, 1, 0, 205, '', '', '', '2020-03-03 10:00:00', '2023-02-01 10:00:00'),
    (6, 'Rynek Starego Miasta', 'PLACE', '<p>Serce Starego Miasta z pomnikiem Syrenki.</p>', 'Rynek Starego Miasta', '00-272',
        'Warszawa', 52.24966, 21.01216, 101.0, 85, 1, 0, 206, '', '', '', '2020-03-03 10:00:00', '2023-03-11 10:00:00'),
    (7, 'Pomnik Bohaterów Getta', 'PLACE', '<p>Pomnik upamiętniający powstanie w getcie warszawskim.</p>', 'Zamenhofa', '00-153',
        'Warszawa', 52.24949, 20.99388, 103.0, 65, 1, 0, 207, '', '', '', '2020-03-04 10:00:00', '2021-09-09 10:00:00'),
    (8, 'Umschlagplatz', 'PLACE', '<p>Miejsce pamięci przy ulicy Stawki.</p>', 'Stawki', '00-183', 'Warszawa',
        52.25880, 20.99432, 100.0, 55, 0, 0, 208, '', '', '', '2020-03-04 10:00:00', '2020-11-11 10:00:00'),
    (9, 'Synagoga Nożyków', 'PLACE', '<p>Jedyna przedwojenna synagoga Warszawy, która przetrwała wojnę.</p>', 'Twarda 6', '00-104',
        'Warszawa', 52.23694, 21.00060, 107.0, 50, 0, 0, 209, '', '', '', '2020-03-05 10:00:00', '2022-12-12 10:00:00'),
    (101, 'Spacer Traktem Królewskim', 'TRIP', '<p>Od Zamku do Pałacu Prezydenckiego.</p>', '', '', 'Warszawa',
        52.24797, 21.01526, 100.0, 40, 1, 0, 211, '', '', '', '2020-04-01 10:00:00', '2023-05-10 12:00:00'),
    (102, 'Śladami getta', 'TRIP', '<p>Miejsca pamięci dawnej dzielnicy żydowskiej.</p>', '', '', 'Warszawa',
        52.24949, 20.99388, 103.0, 30, 0, 0, 212, '', '', '', '2020-04-02 10:00:00', '2021-09-09 10:00:00');

INSERT INTO item_has_category VALUES (1, 4), (1, 6), (2, 4), (2, 6), (3, 4), (4, 4), (4, 8), (5, 6), (6, 6), (7, 5), (8, 5),
    (9, 5), (101, 7), (102, 7);

INSERT INTO parameter VALUES (1, 'Rok', 'int'), (2, 'Autor', 'string');
INSERT INTO item_has_parameter VALUES
    (1, 1, 1935, NULL), (1, 2, NULL, 'Archiwum Państwowe'),
    (2, 1, 1925, NULL), (2, 2, NULL, 'Narodowe Archiwum Cyfrowe'),
    (5, 1, 1939, NULL), (5, 2, NULL, 'Muzeum Warszawy'),
    (7, 1, 1948, NULL), (7, 2, NULL, 'Żydowski Instytut Historyczny'),
    (3, 1, 1910, NULL);

INSERT INTO multimedia (id, item_id, type, sequence, title, role, related_id, user_latitude, user_longitude, user_altitude,
    target_latitude, target_longitude, target_altitude) VALUES
    ('301', 1, 'oldphoto', 1, 'Zamek Królewski, 1935', NULL, '401', 52.24735, 21.01401, 100.0, 52.24797, 21.01526, 100.0),
    ('401', 1, 'image', 2, 'Zamek Królewski dziś', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
    ('501', 1, 'sound', 3, 'Historia Zamku', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
    ('302', 2, 'oldphoto', 1, 'Kolumna Zygmunta, 1925', NULL, '402', 52.24700, 21.01330, 98.0, 52.24737, 21.01367, 98.0),
    ('402', 2, 'image', 2, 'Kolumna Zygmunta dziś', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
    ('305', 5, 'oldphoto', 1, 'Barbakan, 1939', NULL, '405', 52.25160, 21.00800, 99.0, 52.25120, 21.00832, 99.0),
    ('405', 5, 'image', 2, 'Barbakan dziś', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
    ('307', 7, 'oldphoto', 1, 'Pomnik Bohaterów Getta, 1948', NULL, NULL, 52.24910, 20.99350, 103.0, 52.24949, 20.99388, 103.0),
    ('403', 3, 'image', 1, 'Pałac Prezydencki', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
    ('406', 6, 'image', 1, 'Rynek Starego Miasta', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
    ('601', 6, 'image', 2, 'Ikona rynku', 'icon', NULL, NULL, NULL, NULL, NULL, NULL, NULL);

INSERT INTO trip_has_item VALUES (101, 1, 1), (101, 2, 2), (101, 4, 3), (101, 3, 4), (102, 7, 1), (102, 8, 2), (102, 9, 3);

INSERT INTO show VALUES (1, 'Straszny dwór', 'Opera Stanisława Moniuszki', 180), (2, 'Dziady', 'Dramat Adama Mickiewicza', 200);
INSERT INTO venue_show_time VALUES (1, 1, 'Teatr Wielki', '2026-12-20 19:00:00'), (2, 1, 'Teatr Wielki', '2026-12-21 19:00:00'),
    (3, 2, 'Teatr Narodowy', '2026-12-22 19:00:00');

INSERT INTO article VALUES (1, 701, '2026-11-01 09:00:00', '2026-11-02 09:00:00', '2027-01-31 23:59:59'),
    (2, NULL, '2026-11-05 09:00:00', '2026-11-06 09:00:00', NULL);
INSERT INTO article_translation VALUES (1, 'pl', 'Zimowa wyprzedaż'), (2, 'pl', 'Nowa kolekcja');
INSERT INTO article_has_article_category VALUES (1, 3), (2, 4);
INSERT INTO article_has_store VALUES (1, 12), (2, 14);

INSERT INTO collection VALUES (1, 'Zima'), (2, 'Wiosna');
INSERT INTO collection_item VALUES (1, 1, 801), (2, 1, 802), (3, 2, 803);
