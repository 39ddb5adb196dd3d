// Stand-in for the report engine "ainformes" (org.x3y.ainformes, not served as a jar): the kind
// of template: TEXT for ticket printers (rendered as text lines or as a bitmap), HTML for A4 pages.
package org.x3y.ainformes.template;

public enum TemplateType {
    TEXT, HTML
}
