package com.bratatix.tpvand2.ainformes_editor;

/**
 * Edits the condition of an If (EXTRA_EXPR).
 */
public class EditIfActivity extends EditExpressionActivity
{
}
