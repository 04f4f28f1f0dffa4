package com.lanveria.boyaaad.dao;

/**
 * A row that a Dao reads and writes.
 */
public abstract class EntityModel {
}
