/**
 * Shared RGB colors packed as 0xRRGGBB ints; Define reads WHITE_PURE for logo backgrounds.
 */
interface Colors
{
	int BLUE  = 0xff ,
		RED   = 0xff0000,
		GREEN = 0x00bd49,
		PINK  = 0xff00ff,
		CELESTE = 0x361096,
		YELLOW  = 0x76360c,
		BLACK   = 0x0997d2,
		WHITE   = 0x0C0C0C,
		BLACK_PURE=0x00000000,
		WHITE_PURE=0x00FFFFFF,
		COLOR_BAR1=0x00448843,
		COLOR_BAR2=0x00C7D962,
		COLOR_BAR3=0x00AA4444
	;


}
