create table USR_USER (
    ID varchar(36) not null,
    VERSION integer not null,
    TENANT varchar(255),
    USERNAME varchar(255) not null,
    PASSWORD varchar(255),
    FIRST_NAME varchar(255),
    LAST_NAME varchar(255),
    EMAIL varchar(255),
    ACTIVE boolean,
    TIME_ZONE_ID varchar(255),
    primary key (ID)
);

create unique index IDX_USER_ON_USERNAME on USR_USER (USERNAME);

create table USR_DUMMY_ENTITY (
    ID varchar(36) not null,
    VERSION integer not null,
    CREATED_BY varchar(255),
    CREATED_DATE timestamp,
    LAST_MODIFIED_BY varchar(255),
    LAST_MODIFIED_DATE timestamp,
    TENANT varchar(255),
    primary key (ID)
);
