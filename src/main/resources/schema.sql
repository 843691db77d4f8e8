-- Schema of the two databases named by Parametrosvalleita (urldb_ws and urldb_sd).
-- Loading it again keeps what is there.

CREATE DATABASE IF NOT EXISTS pelvalix_ws;
USE pelvalix_ws;

CREATE TABLE IF NOT EXISTS tbl_notificaciones (
    referencia1 VARCHAR(40) NOT NULL,
    nro_cuenta VARCHAR(17) NOT NULL,
    codigo_iac VARCHAR(13),
    jornada VARCHAR(2),
    fecha_transaccion CHAR(8) NOT NULL,
    hora_transaccion CHAR(6),
    nro_autorizacion VARCHAR(20),
    fecha_vence CHAR(8),
    oficina VARCHAR(10),
    total_transaccion VARCHAR(17) NOT NULL,
    notificacion_pago CHAR(1) NOT NULL DEFAULT '0',
    enviado INT NOT NULL DEFAULT 0,
    response_emp TEXT,
    fecha_envio DATETIME,
    PRIMARY KEY (referencia1, nro_cuenta)
);

CREATE TABLE IF NOT EXISTS tbl_comercios_occ (
    cuenta VARCHAR(17) NOT NULL PRIMARY KEY,
    fecha_consulta CHAR(8) NOT NULL
);

CREATE TABLE IF NOT EXISTS ref_calendario_laboral (
    fecha DATE NOT NULL PRIMARY KEY,
    festivo TINYINT NOT NULL DEFAULT 0
);

CREATE DATABASE IF NOT EXISTS pelvalix_sd;
USE pelvalix_sd;

CREATE TABLE IF NOT EXISTS tbl_log_enviado (
    id INT AUTO_INCREMENT PRIMARY KEY,
    referencia VARCHAR(40) NOT NULL,
    nro_cuenta VARCHAR(17) NOT NULL,
    enviado TEXT NOT NULL
);

CREATE TABLE IF NOT EXISTS tbl_log_respuesta (
    id INT AUTO_INCREMENT PRIMARY KEY,
    referencia VARCHAR(40) NOT NULL,
    nro_cuenta VARCHAR(17) NOT NULL,
    respuesta TEXT NOT NULL,
    envios INT NOT NULL
);

CREATE TABLE IF NOT EXISTS tbl_empresas (
    nro_cuenta VARCHAR(17) NOT NULL PRIMARY KEY,
    max INT NOT NULL
);
