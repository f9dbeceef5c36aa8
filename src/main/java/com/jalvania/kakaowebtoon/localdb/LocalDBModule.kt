/*
 * Registers the three Room databases as Koin singletons, each built by its helper from the Context
 * that Koin resolves.
 */
package com.jalvania.kakaowebtoon.localdb

import org.koin.dsl.module

/**
 * Local DB 관련 koin 모듈
 */
val dbModule = module {
    single<AppDatabase> { AppDataDbHelper.buildDatabase(get()) }
    single<BillingDatabase> { BillingDbHelper.buildDatabase(get()) }
    single<UserDatabase> { UserDbHelper.buildDatabase(get()) }
}

/**
 * Same bindings, but with true as the second argument; for UserDbHelper this selects an in-memory
 * database.
 */
val testDbModule = module {
    single<AppDatabase> { AppDataDbHelper.buildDatabase(get(), true) }
    single<BillingDatabase> { BillingDbHelper.buildDatabase(get(), true) }
    single<UserDatabase> { UserDbHelper.buildDatabase(get(), true) }
}
