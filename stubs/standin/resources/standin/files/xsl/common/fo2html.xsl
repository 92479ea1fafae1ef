<?xml version="1.0" encoding="UTF-8"?>
<!-- FOXML (fragment XSL-FO) na HTML: fo:block na odstavec, vlastnosti fo:inline na tucne, kurzivu a podtrzeni. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:template match="/"><html><body><xsl:apply-templates/></body></html></xsl:template>
  <xsl:template match="fo:block"><p><xsl:apply-templates/></p></xsl:template>
  <xsl:template match="fo:inline[@font-weight='bold']"><b><xsl:apply-templates/></b></xsl:template>
  <xsl:template match="fo:inline[@font-style='italic']"><i><xsl:apply-templates/></i></xsl:template>
  <xsl:template match="fo:inline[@text-decoration='underline']"><u><xsl:apply-templates/></u></xsl:template>
</xsl:stylesheet>
