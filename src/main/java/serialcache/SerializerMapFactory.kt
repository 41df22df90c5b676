package serialcache

class SerializerMapFactory : () -> Any {
  override fun invoke(): Any = SerializerMap()
}
