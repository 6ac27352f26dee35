package pl.norririo.treespot.treespotCommon.attributes.interferer

/**
 * Handed to a request's interferer before its rows are read.
 */
class PrimitivesModifier
