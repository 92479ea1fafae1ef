<?xml version="1.0" encoding="UTF-8"?>
<!-- HTML na FOXML (fragment XSL-FO): odstavec na fo:block, tucne, kurziva a podtrzeni na fo:inline. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:output method="xml" omit-xml-declaration="yes" encoding="UTF-8"/>
  <xsl:template match="/"><xsl:apply-templates select="//body"/></xsl:template>
  <xsl:template match="p|div"><fo:block><xsl:apply-templates/></fo:block></xsl:template>
  <xsl:template match="br"><fo:block/></xsl:template>
  <xsl:template match="b|strong"><fo:inline font-weight="bold"><xsl:apply-templates/></fo:inline></xsl:template>
  <xsl:template match="i|em"><fo:inline font-style="italic"><xsl:apply-templates/></fo:inline></xsl:template>
  <xsl:template match="u"><fo:inline text-decoration="underline"><xsl:apply-templates/></fo:inline></xsl:template>
</xsl:stylesheet>
