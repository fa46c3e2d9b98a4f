/*
 * Declares an empty class in the transactions package, with no members.
 */
package com.obvenia.pos.transactions;

public class HouseAccount
{
}
