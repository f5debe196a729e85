/*
 * A grade with the id and name that NamedObject holds.
 */
package com.brivania.crepe.miao.models;

public class Grade extends NamedObject
{
}
