package model;

/**
 * A link between joined tables, handed along with the table picked in the table selector.
 * The account-transfer screen receives none (its selector passes no links) and reads nothing of it.
 */
public class TableLink {
}
